package unnamed;

/**
 * 前提条件保护检查
 *
 */
public class Preconditions {
    /**
     * Returns the reference unchanged, so a check and an assignment can be written in one
     * expression.
     */
    public static <T> T checkNotNull(T reference, String name) {
        if (reference == null) {
            // Throws IllegalArgumentException rather than NullPointerException.
            throw new IllegalArgumentException(name + " should not be null!");
        }
        return reference;
    }

    public static void checkTrue(boolean expression, String msg) {
        if (!expression) {
            // AssertionError is an Error, so catch (Exception) blocks elsewhere will not catch it.
            throw new AssertionError(msg);
        }
    }
}
