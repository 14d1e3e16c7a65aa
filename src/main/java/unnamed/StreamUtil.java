/*
 * Reads an InputStream to its end and joins the lines into one string.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 流工具类
 */
public class StreamUtil {

    /**
     * 按行读取输入流中的全部内容（不含换行符）。
     */
    public static String readAll(InputStream is) throws IOException {
        // Decodes with the platform default charset and leaves the stream open, so the caller
        // closes it.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        // 读取的整个字符串
        StringBuffer totalString = new StringBuffer();

        while (true) {
            String line = reader.readLine();
            if (line == null) {
                break;
            }
            // readLine drops line terminators, so lines "a" and "b" join as "ab".
            totalString.append(line);
        }

        return totalString.toString();
    }
}
