/*
 * Hashes bytes with MD5 and renders the digest as lowercase hex.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具
 */
public class DigestUtils {
    /**
     * @param input 要生成摘要的数据
     * @return MD5摘要的十六进制小写字符串，如 "18da2bf10352443a00a5e046d9fca6bd"
     */
    public static String digestHex(byte[] input) {
        try {
            byte[] messageDigest = MessageDigest.getInstance("MD5").digest(input);
            StringBuilder hex = new StringBuilder();
            for (byte b : messageDigest) {
                // Masking with 0xff makes the byte unsigned, so -1 prints as ff, not ffffffff;
                // %02x pads 10 to 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Null only when MD5 is unavailable.
        return null;
    }
}
