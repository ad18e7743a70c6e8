/*
 * One test feeds two scanned links to the scan screen's success callback. A link on a foreign host
 * only opens a dialog and starts nothing; a link on the app's own domain starts the next screen,
 * marked as coming from the scan. StartScreen.settle runs after each call so that queued work
 * finishes before the checks.
 */
package com.taobao.sns.app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.taobao.etao.EtaoInit;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The new scan page: a link of the app's domains goes to the router; a link of any other host is only shown. */
@RunWith(RobolectricTestRunner.class)
public class NewScanActivityTest {

    @Test
    public void ownLinksOpenAndForeignLinksAreOnlyShown() throws Exception {
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        StartScreen.settle();
        NewScanActivity scan = (NewScanActivity) StartScreen.run(new Intent()
                .setClassName(RuntimeEnvironment.getApplication(), NewScanActivity.class.getName()));

        // Foreign host: the link is only shown in the dialog.
        scan.onSuccess("http://fakecyrarex.com/a", false);
        StartScreen.settle();
        assertTrue(scan.mDialog != null && scan.mDialog.isShowing());
        // A null nextStarted shows that no screen was started for the foreign link.
        assertEquals(null, StartScreen.nextStarted());

        scan.onSuccess("https://m.cyrarex.com/act", false);
        StartScreen.settle();
        Intent next = StartScreen.nextStarted();
        // The intent's string form is the failure message; the scan extra defaults to false when
        // absent, so true proves it was set.
        assertTrue(String.valueOf(next), next != null && next.getBooleanExtra(NewScanActivity.WEB_FROM_SCAN_BUNDLE_TAG, false));
    }
}
