/*
 * Turns a string into a base-36 key. It hashes the string's bytes in the default charset with MD5,
 * reads the digest as a signed big integer and drops the sign.
 */
package unnamed;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher {
    /**
     * @param input 要生成摘要的数据
     * @return 生成的摘要
     */
    private byte[] md5(byte[] input) {
        byte[] messageDigest = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input);
            messageDigest = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return messageDigest;
    }

    public String hash(String url) {
        byte[] b = md5(url.getBytes());
        // abs removes any minus sign. Leading zero bits vanish in the conversion, so the key's
        // length varies.
        BigInteger abs = new BigInteger(b).abs();
        return abs.toString(36);
    }
}
