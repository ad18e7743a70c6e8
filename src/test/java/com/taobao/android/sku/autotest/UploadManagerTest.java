/*
 * Points the upload config at an empty bucket and a closed local port, uploads one test case, and
 * waits for the listener's failure callback. The static config is saved first and restored in
 * finally, so later tests see the original values.
 */
package com.taobao.android.sku.autotest;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The auto-test upload: every outcome reaches the listener. */
@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {

    @Test
    public void anUploadToAnUnreachableStoreIsReportedAsAFailure() throws Exception {
        String bucket = OSSConfig.OSS_Bucket;
        String endpoint = OSSConfig.OSS_Endpoint;
        OSSConfig.OSS_Bucket = "";
        // Port 1 on loopback normally refuses the connection, so the failure comes quickly rather
        // than by timeout.
        OSSConfig.OSS_Endpoint = "http://127.0.0.1:1";
        try {
            final CountDownLatch failed = new CountDownLatch(1);
            JSONArray data = new JSONArray();
            JSONObject item = new JSONObject();
            item.put("caseId", "1");
            data.add(item);
            UploadManager.getInstance().uploadData(RuntimeEnvironment.getApplication(), data, new UploadManager.OnUploadListener() {
                @Override
                public void onSuccess(String url) {
                }

                @Override
                public void onFailure(String error) {
                    failed.countDown();
                }
            });
            // The callback may come on another thread, so the latch waits up to ten seconds; false
            // means no failure was reported in time.
            assertTrue(failed.await(10, TimeUnit.SECONDS));
        } finally {
            OSSConfig.OSS_Bucket = bucket;
            OSSConfig.OSS_Endpoint = endpoint;
        }
    }
}
