/*
 * Fills in country, province and city for an upload from a reverse-geocoding reply, then always
 * continues the upload with whatever location data it has. The province and city are taken by
 * position relative to the country entry in the address components. Failed lookups count toward a
 * retry limit; once it is passed, a stop-until time is saved in preferences.
 */
package unnamed;

import com.renvozo.cloudphotos.util.greendao.ReadyUploadItem;
import com.renvozo.cloudphotos.util.upload.UploadService;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import cz.msebera.android.httpclient.Header;

public class GeocodeCallback extends BaseResponseHandler {
    final ReadyUploadItem item;
    /**
     * Shared JSON object that this callback writes into and then passes to uploadItem.
     */
    final JSONObject location;
    final UploadService service;

    public GeocodeCallback(UploadService service, ReadyUploadItem item, JSONObject location) {
        this.service = service;
        this.item = item;
        this.location = location;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        JSONObject results = JsonUtils.getJSONObject(response, "results");
        JSONArray components = JsonUtils.getJsonArray(results, "address_components");

        int countryIndex = -1;
        // Find country from address components, searching from the last item
        for (int i = components.length() - 1; i >= 0; i--) {
            try {
                JSONObject component = components.getJSONObject(i);
                JSONArray types = component.getJSONArray("types");
                if (UploadService.containsCountry(this.service, types)) {
                    this.location.put("country", component.get("long_name"));
                    countryIndex = i;
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Extract province (one index before country)
        int provinceIndex = countryIndex - 1;
        // If no country was found, countryIndex stays -1 and this index is -2, so neither province
        // nor city is set.
        if (provinceIndex >= 0) {
            try {
                JSONObject component = components.getJSONObject(provinceIndex);
                this.location.put("province", component.get("long_name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Extract city (two indices before country)
        int cityIndex = provinceIndex - 1;
        if (cityIndex >= 0) {
            try {
                JSONObject component = components.getJSONObject(cityIndex);
                this.location.put("city", component.get("long_name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The upload continues even when location parsing found nothing.
        UploadService.uploadItem(this.service, this.item, this.location);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        // Each failure advances the counter; after it passes the retry limit, the counter is reset
        // to 0 and now plus the service timeout is stored as the stop-until time.
        UploadService.nextCounter(this.service);
        if (UploadService.getCounter(this.service) > UploadService.getRetryLimit(this.service)) {
            UploadService.setUploadCounter(this.service, 0);
            AppPrefs.setStopConnectGoogle(System.currentTimeMillis() + UploadService.getTimeoutMillis(this.service));
        }
        // A failed lookup still lets the item upload, only without the new location fields.
        UploadService.uploadItem(this.service, this.item, this.location);
    }

    @Override
    public void onRetry(int retryCount) {
        super.onRetry(retryCount);
    }
}
