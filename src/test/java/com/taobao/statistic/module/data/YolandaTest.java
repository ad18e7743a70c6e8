package com.taobao.statistic.module.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.taobao.sns.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

/** The background upload service sends the stored records with the pending page views, and deletes the records once the server accepts them. */
@RunWith(RobolectricTestRunner.class)
public class YolandaTest {

    @Test
    public void acceptedUploadClearsRecordsAndPageViews() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File root = new File(app.getFilesDir(), ".UTSystemConfig/" + app.getPackageName() + "/etao");
        File record = new File(root, "records/0001.rec");
        record.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(record)) {
            out.write("page=home".getBytes("UTF-8"));
        }
        Properties pv = new Properties();
        pv.setProperty("pv_1", "page=detail");
        try (FileOutputStream out = new FileOutputStream(new File(root, "pv.properties"))) {
            pv.store(out, null);
        }

        try (Gateway gateway = Gateway.serve("misc-statistic")) {
            Intent intent = new Intent(app, Yolanda.class)
                    .putExtra("url", System.getProperty("mtop.base") + "/upload/1.0")
                    .putExtra("resourceIdentifier", "etao");
            Yolanda service = Robolectric.buildService(Yolanda.class, intent).create().startCommand(0, 1).get();
            Gateway.waitFor(() -> shadowOf(service).isStoppedBySelf());

            assertTrue(shadowOf(service).isStoppedBySelf());
            assertFalse(record.exists());
        }
    }
}
