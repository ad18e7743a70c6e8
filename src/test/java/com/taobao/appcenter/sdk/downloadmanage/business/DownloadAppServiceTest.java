/*
 * Starts the download service with the stop extra and an apk id, and checks through its shadow
 * that the service stopped itself.
 */
package com.taobao.appcenter.sdk.downloadmanage.business;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The download service stops itself when asked to, before any download. */
@RunWith(RobolectricTestRunner.class)
public class DownloadAppServiceTest {

    @Test
    public void stopRequestStopsTheService() {
        Intent stop = new Intent(RuntimeEnvironment.getApplication(), DownloadAppService.class)
                .putExtra(DownloadAppService.STOP_SERVICE, true).putExtra(DownloadAppService.APK_ID_PARAM, 11L);
        // create() and startCommand(0, 1) run onCreate and then onStartCommand with no flags and
        // start id 1.
        DownloadAppService service = Robolectric.buildService(DownloadAppService.class, stop).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
