package com.renvozo.cloudphotos.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renvozo.cloudphotos.StandIn;
import com.renvozo.cloudphotos.app.account.bean.User;
import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;
import com.renvozo.cloudphotos.util.greendao.ReadyDownloadItem;
import com.renvozo.cloudphotos.util.greendao.ReadyUploadItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountDatabase;

/**
 * The Application the manifest names starts, and its two databases (transfers, accounts) give back what the app
 * saves in them through its own helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudPhotosApplicationTest {
    @Test
    public void theAppStartsAndItsDatabasesKeepWhatItSaves() throws Exception {
        StandIn.start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof CloudPhotosApplication);

        ReadyUploadItem upload = new ReadyUploadItem("/sdcard/DCIM/Camera/IMG_1.jpg", "42", true, "Trip");
        DBHelperUpload.insertReadyUploadItem(upload);
        ReadyUploadItem queued = DBHelperUpload.getReadyUploadItem(upload.getId());
        assertEquals("/sdcard/DCIM/Camera/IMG_1.jpg", queued.getPath());
        assertEquals("42", queued.getAlbumId());
        assertEquals("Trip", queued.getAlbumName());
        assertEquals(Boolean.TRUE, queued.getIsCompress());
        assertEquals(Integer.valueOf(0), queued.getStatus());

        long id = DBHelperUpload.insertReadyDownloadItem(
                new ReadyDownloadItem("http://127.0.0.1:9/files/a.jpg", "http://127.0.0.1:9/files/a_s.jpg", "a.jpg", "1234"));
        ReadyDownloadItem download = DBHelperUpload.getReadyDownloadItem(id);
        assertEquals("http://127.0.0.1:9/files/a.jpg", download.getUrl());
        assertEquals("a.jpg", download.getLocalFilename());
        assertEquals("1234", download.getSize());

        User user = new User(77L, "Ann", "", "13800000077", "86", "ann@example.com", 2, 1, 2, 3, 0);
        AccountDatabase.saveUser(user);
        User saved = AccountDatabase.findUserById(77L);
        assertEquals("Ann", saved.getName());
        assertEquals("13800000077", saved.getPhone());
    }
}
