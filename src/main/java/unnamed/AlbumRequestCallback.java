/*
 * Handles the response to the album request for the photo select screen. A successful response is
 * parsed for its album, and the album's id, the album object and its name are pushed onto the
 * activity. An error or a non-ok response reports failure through the activity instead. The
 * loading dialog is dismissed after either outcome.
 */
package unnamed;

import com.renvozo.cloudphotos.bean.Album;
import com.renvozo.cloudphotos.upload.PhotoSelectActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumRequestCallback extends TokenAwareHandler{

    private PhotoSelectActivity activity;

    public AlbumRequestCallback(PhotoSelectActivity paramPhotoSelectActivity){
        this.activity = paramPhotoSelectActivity;
    }

    @Override
    public void onError(int paramInt, String paramString){
        ToastUtils.showLoadFail();
        activity.dismissLoadingDialog();
        PhotoSelectActivity.onAlbumRequestFailed(activity);
    }

    @Override
    public void onData(int paramInt, String paramString){
        // A JSONException caught below skips the album update but still falls through to
        // dismissing the dialog. A non-ok response reports failure instead.
        if (ResponseUtils.isResponseOk(paramString)){
        	try{
                // A missing "response" object makes getJSONObject throw JSONException, which the
                // catch below handles.
                paramString = new JSONObject(paramString).getJSONObject("response").optString("album");
                Album localAlbum = (Album)GsonHolder.getGson().fromJson(paramString, Album.class);
                // optString gives an empty string when "album" is absent, and Gson returns null
                // for that. In that case the activity's album id, album and name view are left
                // untouched.
                if (localAlbum != null) {
        		    PhotoSelectActivity.setAlbumId(activity, localAlbum.getId());
        		    PhotoSelectActivity.setAlbum(activity, localAlbum);
        		    paramString = localAlbum.getName();
        		    PhotoSelectActivity.getAlbumNameView(activity).setText(paramString);
                }
        	}catch (JSONException localJSONException){
        		localJSONException.printStackTrace();
        	}
        }
        else
            PhotoSelectActivity.onAlbumRequestFailed(activity);
        activity.dismissLoadingDialog();
    }
}
