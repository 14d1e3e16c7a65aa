package com.renvozo.cloudphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.ExifInterface;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renvozo.cloudphotos.home.HomeActivity;
import com.renvozo.cloudphotos.upload.PhotoSelectActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Test helper: pictures and videos on the phone's external storage, where the media store
 * (MediaStoreStandIn) finds them, and the upload picker opened from home as a user does.
 */
public final class LocalMedia {
    private LocalMedia() {
    }

    /** A JPEG of the given size in a folder of external storage (e.g. "DCIM/Camera"); noisy ones are large. */
    public static File photo(String folder, String name, int width, int height, boolean noisy) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(name.hashCode());
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, noisy ? random.nextInt(0xffffff) : (x * 3 + y * 5 + name.hashCode()) & 0xffffff);
            }
        }
        ImageIO.write(image, name.toLowerCase().endsWith(".png") ? "png" : "jpg", file);
        return file;
    }

    public static File photo(String folder, String name) throws Exception {
        return photo(folder, name, 120, 90, false);
    }

    /** A photo whose EXIF carries the place it was taken (GPS latitude and longitude), as a phone's camera writes it. */
    public static File photoTakenAt(String folder, String name, double lat, double lng) throws Exception {
        File file = photo(folder, name);
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, degrees(lat));
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, lat >= 0 ? "N" : "S");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, degrees(lng));
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, lng >= 0 ? "E" : "W");
        exif.saveAttributes();
        return file;
    }

    /** A video file of the given length (its content left empty: only its size counts here). */
    public static File video(String folder, String name, long bytes) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        try {
            out.setLength(bytes);
        } finally {
            out.close();
        }
        return file;
    }

    private static String degrees(double value) {
        double v = Math.abs(value);
        int d = (int) v;
        v = (v - d) * 60;
        int m = (int) v;
        v = (v - m) * 60;
        return d + "/1," + m + "/1," + Math.round(v * 1000) + "/1000";
    }

    /** Home's upload button: the picker, once it shows the first folder's pictures. */
    public static PhotoSelectActivity openPicker(HomeActivity home) throws Exception {
        tap(home.findViewById(R.id.ivAdd));
        Activity next = Screens.next(home);
        assertEquals(PhotoSelectActivity.class, next.getClass());
        final PhotoSelectActivity picker = (PhotoSelectActivity) next;
        assertTrue("the picker shows no pictures", Screens.await(() -> grid(picker).getChildCount() > 0, 5000));
        Screens.idle(300);
        return picker;
    }

    public static RecyclerView grid(Activity picker) {
        return (RecyclerView) picker.findViewById(R.id.selectList);
    }

    /** The screen the caller started for a result has finished: its result goes back to the caller. */
    public static void backTo(Activity from, Activity caller) throws Exception {
        assertTrue(from + " did not finish", from.isFinishing());
        shadowOf(caller).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        Screens.idle(0);
    }

    /** A user's tap: screens drop a second tap within half a second of the last one, so this one comes later. */
    public static void tap(View view) throws Exception {
        Thread.sleep(510);
        assertTrue("not shown: " + view, view.isShown());
        view.performClick();
        Screens.idle(0);
    }
}
