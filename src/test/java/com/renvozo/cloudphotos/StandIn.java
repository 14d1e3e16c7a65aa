/*
 * Prepares the app's surroundings for a test. start() brings up the local CloudServer, mounts
 * external storage, writes the setting file that points the app at the server's URLs, makes
 * ServerConfig read that file again and registers MediaStoreStandIn. The order matters: the file
 * needs mounted storage and the server's base URL, and ServerConfig.init() needs the file already
 * written.
 */
package com.renvozo.cloudphotos;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import localserver.CloudServer;

import org.robolectric.shadows.ShadowEnvironment;
import unnamed.ServerConfig;

/**
 * The tests' one shared helper: starts the server stand-in (once per Robolectric sandbox, on a free
 * port) and writes the app's own setting, ConfigForTest_Album.xml on external storage, pointing the
 * account and album servers, the polled push manifest, the push service and the reverse geocoder at it;
 * registers the device's media store (MediaStoreStandIn), which serves the pictures and videos on external storage.
 */
public final class StandIn {
    private StandIn() {
    }

    /**
     * synchronized, so two callers cannot interleave the setting write with its re-read. Returns
     * the server's base URL, to which the paths below are appended with no separator.
     */
    public static synchronized String start() throws IOException {
        String base = CloudServer.start(0);
        // the device's external storage, which holds the setting and the pictures, is mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        writeConfig(base);
        // The Application read its setting (ServerConfig.init) before the test could write it; on a
        // phone the file is there first: read it again as the app's start does.
        ServerConfig.initialized = false;
        ServerConfig.init();
        // Registered last, once storage is mounted, since it serves the files on external storage.
        MediaStoreStandIn.register();
        return base;
    }

    private static void writeConfig(String base) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "ConfigForTest_Album.xml");
        file.getParentFile().mkdirs();
        // Laid out as an Android SharedPreferences XML file: string entries keyed by name.
        String xml = "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
                + "    <string name=\"Account_base_url\">" + CloudServer.accountUrl() + "</string>\n"
                + "    <string name=\"Album_base_url\">" + CloudServer.albumUrl() + "</string>\n"
                + "    <string name=\"Push_url\">" + base + "push/manifest.json</string>\n"
                + "    <string name=\"Geocode_url\">" + base + "maps/api/geocode/json</string>\n"
                + "    <string name=\"PushServer_url\">" + base + "pushsdk/</string>\n"
                + "</map>\n";
        FileOutputStream out = new FileOutputStream(file);
        // The finally block closes the file even when the write throws.
        try {
            out.write(xml.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
