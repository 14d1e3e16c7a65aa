/*
 * Stateless helpers. encode Base64-encodes text, and the map version of sign digests sorted query
 * text with MD5. The other two sign versions build upload JSON from a copy of the location object
 * plus facts about the file, and getDuration reads a video's length. Failures are printed and
 * turned into null or a partial result, except the IOException of the path version, which is
 * thrown.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 统计数据的编码和签名，上传文件的签名信息，视频时长
 */
public class SignatureUtils {

    /**
     * 按UTF-8做Base64编码（不换行）
     */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            // NO_WRAP keeps the output on one line with no trailing newline.
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 请求参数的签名：参数按名字排序后拼成 k1=v1&k2=v2 ，再取MD5的十六进制值
     */
    public static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy orders keys by String.compareTo, so uppercase sorts before lowercase,
        // and a null key throws NullPointerException; for {b=2, a=1} the signed text is a=1&b=2.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // A null value is written as an empty value, for example k=.
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 压缩后上传的图片：位置信息加上图片的宽高、文件大小和文件的MD5，返回JSON文本
     *
     * @param bitmap 压缩后的图片
     * @param file   压缩后写入的文件
     * @param config 位置信息（lat、lng、country、province、city），可以为空对象
     */
    public static String sign(Bitmap bitmap, File file, JSONObject config) {
        // Works on a copy, so the caller's config is never changed; a JSON or read failure stops
        // adding keys, and the keys already put are still returned.
        JSONObject extra = copy(config);
        try {
            extra.put("width", bitmap.getWidth());
            extra.put("height", bitmap.getHeight());
            extra.put("size", file.length());
            extra.put("md5", fileMd5(file));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return extra.toString();
    }

    /**
     * 原文件上传：位置信息加上文件大小、文件的MD5，图片还有宽高，返回JSON文本
     *
     * @throws IOException 文件读取失败
     */
    public static String sign(String path, JSONObject config) throws IOException {
        File file = new File(path);
        JSONObject extra = copy(config);
        try {
            extra.put("size", file.length());
            // A missing or unreadable file makes fileMd5 throw IOException out of this method,
            // since only JSONException is caught here.
            extra.put("md5", fileMd5(file));
            // Only the image header is read, so no pixels are allocated; for a file that is not a
            // decodable image, outWidth and outHeight are not positive and width and height are
            // left out.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            if (opts.outWidth > 0 && opts.outHeight > 0) {
                extra.put("width", opts.outWidth);
                extra.put("height", opts.outHeight);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extra.toString();
    }

    /**
     * 视频时长，单位毫秒；读不到时返回null
     */
    public static String getDuration(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // The duration comes back as the text of a millisecond count; a bad path throws a
            // RuntimeException in setDataSource, and the method then returns null.
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static JSONObject copy(JSONObject config) {
        try {
            // Round-tripping through toString gives an independent copy; null gives an empty
            // object.
            return config == null ? new JSONObject() : new JSONObject(config.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    private static String fileMd5(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reading 8 KB at a time keeps memory flat for any file size; the stream is closed in
            // finally even when reading throws.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } finally {
            in.close();
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xFF maps the signed byte to 0 to 255, so -1 becomes ff; values under
            // 16 get a leading zero, so 10 becomes 0a, and a 16-byte MD5 gives 32 lowercase hex
            // characters.
            String hex = Integer.toHexString(0xFF & b);
            if (hex.length() < 2) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
