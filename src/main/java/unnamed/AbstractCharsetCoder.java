/*
 * Converts between strings and bytes; Utf8Bytes picks one subclass per JVM.
 */
package unnamed;

abstract class AbstractCharsetCoder {
    public abstract String decode(byte[] buffer, int length);

    public abstract byte[] encode(String value);
}
