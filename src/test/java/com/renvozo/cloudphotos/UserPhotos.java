package com.renvozo.cloudphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renvozo.cloudphotos.home.HomeActivity;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.imageio.ImageIO;

import localserver.CloudServer;
import org.json.JSONObject;
import unnamed.PasswordHasher;

/**
 * Test helper: a user whose photos are already on the server stand-in when they sign in on this
 * phone (put there from another phone of theirs, over the stand-in's own upload path: upload token,
 * form upload to the upload host, medias/create). Library uploads for the user signed in here, which
 * a home screen already open doesn't show.
 */
public final class UserPhotos {
    private UserPhotos() {
    }

    /** A new user with this many photos on the stand-in, signed in from the app's start; the home screen. */
    public static HomeActivity signedInWith(int photos) throws Exception {
        StandIn.start();
        String phone = Accounts.newPhone();
        Accounts.register(phone, "secret123");
        String token = accessToken(phone, "secret123");
        for (int i = 0; i < photos; i++) {
            upload(token, i);
        }
        final Activity login = Accounts.openLogin();
        Accounts.typeAndLogIn(login, phone, "secret123");
        final Activity[] home = new Activity[1];
        assertTrue("no home screen after signing in", Screens.await(() -> {
            home[0] = Screens.next(login);
            return home[0] != null;
        }, 10000));
        assertEquals(HomeActivity.class, home[0].getClass());
        return (HomeActivity) home[0];
    }

    /** The user signs in over the account server, as another phone of theirs would; its access token. */
    private static String accessToken(String phone, String password) throws Exception {
        String answer = Http.post(CloudServer.accountUrl() + "/oauth/access_token.json",
                "grant_type=phone&phone_cc=" + Accounts.PHONE_CC + "&phone=" + phone
                        + "&password=" + URLEncoder.encode(PasswordHasher.hash(password), "UTF-8"));
        return new JSONObject(answer).getString("access_token");
    }

    /** Uploads photo number i (a 64x48 JPEG in a colour of its own); returns its media id. */
    private static String upload(String accessToken, int i) throws Exception {
        JSONObject token = response(send(CloudServer.albumUrl() + "upload/token.json", accessToken,
                "application/x-www-form-urlencoded", "ext=jpg".getBytes("UTF-8")));
        String boundary = "----photo" + System.nanoTime();
        ByteArrayOutputStream form = new ByteArrayOutputStream();
        field(form, boundary, "token", token.getString("token"));
        field(form, boundary, "key", token.getString("filename"));
        form.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"photo" + i
                + ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
        form.write(jpeg(i));
        form.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        JSONObject stored = new JSONObject(send(token.getString("upload_host"), null,
                "multipart/form-data; boundary=" + boundary, form.toByteArray()));
        String create = "filename=" + URLEncoder.encode(stored.getString("filename"), "UTF-8")
                + "&filename_sig=" + URLEncoder.encode(stored.getString("filename_sig"), "UTF-8")
                + "&local_filename=photo" + i + ".jpg";
        return response(send(CloudServer.albumUrl() + "medias/create.json", accessToken,
                "application/x-www-form-urlencoded", create.getBytes("UTF-8"))).getJSONObject("media").getString("id");
    }

    private static byte[] jpeg(int i) throws Exception {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((i * 0.13f) % 1f, 0.7f, 0.9f));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static void field(ByteArrayOutputStream form, String boundary, String name, String value) throws Exception {
        form.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n" + value
                + "\r\n").getBytes("UTF-8"));
    }

    private static JSONObject response(String answer) throws Exception {
        JSONObject json = new JSONObject(answer);
        assertEquals(answer, 0, json.getJSONObject("meta").getInt("code"));
        return json.getJSONObject("response");
    }

    private static String send(String url, String accessToken, String type, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        if (accessToken != null) {
            c.setRequestProperty("X-Access-Token", accessToken);
        }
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
