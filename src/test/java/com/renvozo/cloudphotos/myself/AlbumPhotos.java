/*
 * Wraps the album calls that tests need into static helpers, each sending one form-encoded request
 * with Library.accessToken() and picking fields out of the JSON that comes back. create, list and
 * medias all go through call, so every request carries the same session token, while upload goes
 * through Library.uploadPicture once per photo. Each reader expects a fixed key path (album.id,
 * data[].name, data[].id), and a missing key surfaces as an org.json exception rather than as an
 * empty result.
 */
package com.renvozo.cloudphotos.myself;

import com.renvozo.cloudphotos.Library;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Test helper: the signed-in user's albums on the server stand-in, asked as the app asks (X-Access-Token of the
 * app's own session), and photos put into an album over the stand-in's own upload path (Library.uploadPicture).
 */
final class AlbumPhotos {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private AlbumPhotos() {
    }

    /** Creates an album on the server; returns its id. */
    static String create(String name) throws Exception {
        // Only the name is URL-encoded, because it is the single form field. A name containing &
        // or = therefore still arrives as one value.
        return call("albums/create.json", "name=" + URLEncoder.encode(name, "UTF-8")).getJSONObject("album").getString("id");
    }

    /** The names of the user's albums as the server lists them (first page of 100), in order. */
    static List<String> list() throws Exception {
        JSONArray data = call("albums/list.json", "page=1&count=100").getJSONArray("data");
        List<String> albums = new ArrayList<String>();
        for (int i = 0; i < data.length(); i++) {
            albums.add(data.getJSONObject(i).getString("name"));
        }
        return albums;
    }

    /** The ids of the album's photos, newest first. */
    static List<String> medias(String albumId) throws Exception {
        // albumId is appended without encoding, so it is expected to be a plain id such as the one
        // create returns.
        JSONArray data = call("albums/medias.json", "id=" + albumId + "&min_id=0").getJSONArray("data");
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < data.length(); i++) {
            ids.add(data.getJSONObject(i).getString("id"));
        }
        return ids;
    }

    /** Uploads count small JPEGs into the album; returns their media ids, oldest first. */
    static List<String> upload(String albumId, int count) throws Exception {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            // The loop index i is passed to each upload. Ids are appended in upload order, which
            // is what makes the list oldest first.
            ids.add(Library.uploadPicture(Library.accessToken(), i, albumId).getString("id"));
        }
        return ids;
    }

    /** An album server call with the app's session; returns its "response" (fails on an error answer). */
    static JSONObject call(String path, String form) throws Exception {
        return Library.call(Library.accessToken(), path, form);
    }
}
