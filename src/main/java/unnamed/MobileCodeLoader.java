/*
 * Loads the country calling-code list, either as MobileCodeBean objects or as raw JSON text. When
 * AccountPreferences says the list comes from the server and the file for the current language
 * exists under StoragePaths, that file is read and URL-decoded. Otherwise the bundled asset named
 * by CodeFilePaths is read as is. If the file is missing and there is no network, the server flag
 * and update time are cleared, so later calls go straight to the asset. Read and parse errors are
 * printed and become an empty list or null text rather than exceptions.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.renvozo.cloudphotos.app.account.mobilecodeselector.MobileCodeBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileCodeLoader {
    private static final String TAG = MobileCodeLoader.class.getName();

    /**
     * Falls through to the asset in three cases: the server flag is off, the file is missing with
     * no network, or prepareCodeFile has run. For example, with the flag on, no file and the
     * network up, prepareCodeFile is called and this call still returns the asset list.
     */
    public static List<MobileCodeBean> getMobileCodes(Context context){
        if(AccountPreferences.isCloudGetFromServer()){
            final String codeFilePathName = CodeFilePaths.getCodeFilePath();
            File codeFile = new File(codeFilePathName);
            // An existing file is used even if it fails to parse; readCodesFromFile then yields an
            // empty list, and the asset is not tried.
            if(codeFile.exists()) {
                return readCodesFromFile(context, codeFilePathName);
            }else{
                if(NetworkUtil.isNetworkAvailable(context)) {
                    prepareCodeFile();
                }else{
                    // Resetting both values makes later calls skip the file check until the flag
                    // is set true again.
                    AccountPreferences.setCloudGetFromServer(false);
                    AccountPreferences.setCloudUpdateTime(0);
                }
            }
        }
        final String codeAssetName = CodeFilePaths.getCodeAssetName();
        return loadCodesFromAssets(context,codeAssetName);
    }

    /**
     * The second parameter holds an asset name, not a file path. If opening or reading fails, json
     * stays null, which parseMobileCodes turns into an empty list. new String(bytes) decodes with
     * the platform default charset.
     */
    public static List<MobileCodeBean> loadCodesFromAssets(Context context, String codeFilePathName) {
        AssetManager am = context.getAssets();
        InputStream inputStream = null;
        String json = null;
        try {
            inputStream = am.open(codeFilePathName);
            byte[] bytes = CountryCodeCache.readAllBytes(inputStream);
            json = new String(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return parseMobileCodes(json);
    }

    /**
     * Expects a JSON array of objects. Each entry becomes a bean whose name comes from "country"
     * (an empty string when absent) and whose code is set only when "code" is present. A
     * JSONException stops the loop but keeps the beans built so far; for example, a bad third
     * element returns the first two.
     */
    private static List<MobileCodeBean> parseMobileCodes(String json) {
        List<MobileCodeBean> mobileCodeBeans = new ArrayList<>();
        if(!TextUtils.isEmpty(json)) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i ++) {
                    MobileCodeBean bean = new MobileCodeBean();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    bean.setName(jsonObject.optString("country"));
                    if(jsonObject.has("code")) {
                        bean.setCode(jsonObject.getInt("code"));
                    }
                    mobileCodeBeans.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return mobileCodeBeans;
    }

    public static void prepareCodeFile() {
    }

    /**
     * Returns {name, code as text} for the first bean whose code equals countryCode; a match for
     * 44 gives [its name, "44"]. Returns null when countryCode is 0 or negative, when no bean
     * matches, or when the matching name is empty.
     */
    public static String[] getCountryInfo(Context context,int countryCode) {
        String countryName = null;

        String[] countryInfo = null;

        if(countryCode>0){
            List<MobileCodeBean> mobileCodes = getMobileCodes(context);
            for(int i = 0 ;i < mobileCodes.size();i++){
                if(countryCode==mobileCodes.get(i).getCode()){
                    countryName = mobileCodes.get(i).getName();
                    break;
                }
            }
            if(!TextUtils.isEmpty(countryName)) {
                countryInfo = new String[2];
                countryInfo[0] = countryName;
                countryInfo[1] = String.valueOf(countryCode);
            }

        }
        return countryInfo;
    }

    /**
     * Follows the same source choice and flag reset as getMobileCodes, but returns the decoded
     * file text or the asset JSON instead of parsed beans.
     */
    public static String getCodeFileContent(Context context) {
        if(AccountPreferences.isCloudGetFromServer()){
            final String codeFilePathName = CodeFilePaths.getCodeFilePath();
            File codeFile = new File(codeFilePathName);
            if(codeFile.exists()) {
                return readFileText(context,codeFilePathName);
            }else{
                if(NetworkUtil.isNetworkAvailable(context)) {
                    prepareCodeFile();
                }else{
                    AccountPreferences.setCloudGetFromServer(false);
                    AccountPreferences.setCloudUpdateTime(0);
                }
            }
        }
        final String codeAssetName = CodeFilePaths.getCodeAssetName();
        return readAssetText(context,codeAssetName);
    }

    /**
     * The same read as loadCodesFromAssets, without parsing; returns null when the asset cannot be
     * opened or read.
     */
    public static String readAssetText(Context context, String codeFilePathName) {
        AssetManager am = context.getAssets();
        InputStream inputStream = null;
        String json = null;
        try {
            inputStream = am.open(codeFilePathName);
            byte[] bytes = CountryCodeCache.readAllBytes(inputStream);
            json = new String(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Returns null when the file does not exist, unlike the empty list given for unreadable or
     * malformed content. After reading, the content is URL-decoded as UTF-8, so a '+' in it
     * becomes a space. Any exception from reading or decoding leaves text null.
     */
    public static List<MobileCodeBean> readCodesFromFile(Context context, String codeFilePathName) {
        String text = null;
        try{
            File codeFile = new File(codeFilePathName);
            if(!codeFile.exists()) {
                return null ;
            }
            InputStream inputStream = new FileInputStream(codeFile);
            byte[] bytes = CountryCodeCache.readAllBytes(inputStream);
            text = new String(bytes);
            text = URLDecoder.decode(text,"utf-8");
        }catch (Exception e){
            e.printStackTrace();
        }
        return parseMobileCodes(text);
    }

    /**
     * The same read and decode as readCodesFromFile, but returns the decoded text itself: null for
     * a missing file or on any failure.
     */
    public static String readFileText(Context context, String codeFilePathName) {
        String text = null;
        try{
            File codeFile = new File(codeFilePathName);
            if(!codeFile.exists()) {
                return null ;
            }
            InputStream inputStream = new FileInputStream(codeFile);
            byte[] bytes = CountryCodeCache.readAllBytes(inputStream);
            text = new String(bytes);
            text = URLDecoder.decode(text,"utf-8");
        }catch (Exception e){
            e.printStackTrace();
        }
        return text;
    }
}
