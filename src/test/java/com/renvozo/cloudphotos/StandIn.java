package com.renvozo.cloudphotos;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import localserver.CloudServer;

/**
 * The tests' one shared helper: starts the server stand-in (once per Robolectric sandbox, on a free
 * port) and writes the app's own setting, ConfigForTest_Album.xml on external storage, pointing the
 * account and album servers and the polled push manifest at it.
 */
public final class StandIn {
    private StandIn() {
    }

    public static synchronized String start() throws IOException {
        String base = CloudServer.start(0);
        writeConfig(base);
        return base;
    }

    private static void writeConfig(String base) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "ConfigForTest_Album.xml");
        file.getParentFile().mkdirs();
        String xml = "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
                + "    <string name=\"Account_base_url\">" + CloudServer.accountUrl() + "</string>\n"
                + "    <string name=\"Album_base_url\">" + CloudServer.albumUrl() + "</string>\n"
                + "    <string name=\"Push_url\">" + base + "push/manifest.json</string>\n"
                + "</map>\n";
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(xml.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
