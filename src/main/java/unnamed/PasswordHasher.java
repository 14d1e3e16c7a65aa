/*
 * Returns the MD5 digest of the password's UTF-8 bytes as 32 lowercase hex characters.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes a password before AccountApi sends it, so the typed text never leaves the phone.
 */
public class PasswordHasher {
    public static String hash(String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(password.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Masking makes each byte unsigned and %02x pads it to two digits, e.g. -1 gives
                // ff and 10 gives 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // MD5 and UTF-8 are both required on every Java platform.
            throw new IllegalStateException(e);
        }
    }
}
