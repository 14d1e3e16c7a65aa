/*
 * Encrypts strings or bytes with AES in CBC mode with PKCS5 padding and returns the result as
 * Base64 text. The constructor builds the key by hashing the key string, with SHA-256 for a
 * 256-bit length and MD5 otherwise. It hashes the IV string with MD5, or uses DEFAULT_IV when no
 * IV string is given. One Cipher is created up front and re-initialized on every encrypt call, so
 * an instance must not be used by two threads at the same time. Failures surface as a
 * RuntimeException that carries only the original message.
 */
package unnamed;

import android.util.Base64;

import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {
    private static final IvParameterSpec DEFAULT_IV = new IvParameterSpec(
            new byte[]{0,0,0,0, 0,0,0,0, 0,0,0,0, 0,0,0,0});
    private Key key;
    private IvParameterSpec iv;
    private Cipher cipher;
    
    public AesEncryptor(String key, int keyLength, String iv) {
        // Only exactly 256 selects SHA-256, which gives a 32-byte key. Any other value, such as
        // 128 or 192, gets the 16-byte MD5 digest.
        if (keyLength == 256) {
            this.key = new SecretKeySpec(digestString("SHA-256", key),"AES");
        } else {
            this.key = new SecretKeySpec(digestString("MD5", key),"AES");
        }
        if (iv != null) {
            // An MD5 digest is always 16 bytes, which is the IV length AES/CBC requires.
            this.iv = new IvParameterSpec(digestString("MD5", iv));
        } else {
            this.iv = DEFAULT_IV;
        }
        initCipher();
    }
    
    private void initCipher() {
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }
    
    private static byte[] digestString(String algo, String original) {
        try {
            return digestBytes(algo, original.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }
    
    private static byte[] digestBytes(String algo, byte[] original) {
        try {
            MessageDigest md = MessageDigest.getInstance(algo);
            md.update(original);
            byte[] digested = md.digest();
            return digested;
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }
    
    
    public String encryptString(String original) {
        try {
            return encrypt(original.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }
    
    public String encrypt(byte[] original) {
        try {
            byte[] crypted = null;
            // Re-initializing before each doFinal resets the shared cipher to the same key and IV
            // for every call.
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            crypted = cipher.doFinal(original);
            // Base64.DEFAULT inserts line breaks in long output and ends it with a newline.
            return Base64.encodeToString(crypted, Base64.DEFAULT);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
