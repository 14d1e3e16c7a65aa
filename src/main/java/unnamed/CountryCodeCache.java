/*
 * Holds static country lists and a key string, and provides readAllBytes, which MobileCodeLoader
 * uses to pull a whole asset or file into memory.
 */
package unnamed;

import com.renvozo.cloudphotos.app.account.util.Place;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountryCodeCache {

    /**
     * Collections.synchronizedList makes each single call on this list lock it; the two plain
     * lists below have no locking.
     */
    static List<Place.Country> syncCountryList = Collections.synchronizedList(new ArrayList<Place.Country>());

    static List<Place.Country> countryList = new ArrayList<>();
    static List<Place.Country> tempCountryList = new ArrayList<>();
	
	static String CITY_CODE_KEY = "cityCode";

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams, so
     * callers must not reuse the stream they pass in. An empty stream gives an empty array.
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        final int bufLen = 1024;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buf = new byte[bufLen];
        int readLen;

        while ((readLen = inputStream.read(buf)) != -1) {
            outputStream.write(buf, 0, readLen);
        }
        outputStream.close();
        inputStream.close();
        return outputStream.toByteArray();
    }
}
