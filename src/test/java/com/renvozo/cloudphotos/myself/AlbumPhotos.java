package com.renvozo.cloudphotos.myself;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import localserver.CloudServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import unnamed.OauthStore;

/**
 * Test helper: the signed-in user's albums on the server stand-in, asked as the app asks (X-Access-Token of the
 * app's own session), and photos put into an album over the stand-in's own upload path (upload token, form upload
 * to the upload host, medias/create with the album id).
 */
final class AlbumPhotos {
    private AlbumPhotos() {
    }

    /** Creates an album on the server; returns its id. */
    static String create(String name) throws Exception {
        return call("albums/create.json", "name=" + enc(name)).getJSONObject("album").getString("id");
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
            JSONObject token = call("upload/token.json", "ext=jpg");
            String boundary = "----album" + System.nanoTime();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            part(body, boundary, "token", token.getString("token"));
            part(body, boundary, "key", token.getString("filename"));
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"pic" + i
                    + ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
            body.write(jpeg(i));
            body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            JSONObject stored = new JSONObject(send(token.getString("upload_host"),
                    "multipart/form-data; boundary=" + boundary, body.toByteArray()));
            ids.add(call("medias/create.json", "filename=" + enc(stored.getString("filename"))
                    + "&filename_sig=" + enc(stored.getString("filename_sig")) + "&album_id=" + albumId
                    + "&local_filename=pic" + i + ".jpg").getJSONObject("media").getString("id"));
        }
        return ids;
    }

    /** An album server call with the app's session; returns its "response" (fails on an error answer). */
    static JSONObject call(String path, String form) throws Exception {
        JSONObject answer = new JSONObject(send(CloudServer.albumUrl() + path, "application/x-www-form-urlencoded",
                form.getBytes("UTF-8")));
        if (answer.getJSONObject("meta").getInt("code") != 0) {
            throw new AssertionError(path + ": " + answer);
        }
        return answer.optJSONObject("response");
    }

    private static byte[] jpeg(int i) throws Exception {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((i * 0.17f) % 1f, 0.6f, 0.9f));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static void part(ByteArrayOutputStream body, String boundary, String name, String value) throws Exception {
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n" + value
                + "\r\n").getBytes("UTF-8"));
    }

    private static String enc(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8");
    }

    private static String send(String url, String type, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        c.setRequestProperty("X-Access-Token", OauthStore.loadOauth(RuntimeEnvironment.getApplication()).getAccess_token());
        OutputStream out = c.getOutputStream();
        out.write(body);
        out.close();
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            answer.write(buf, 0, n);
        }
        return answer.toString("UTF-8");
    }
}
