/*
 * Calls AppInstall.onReceive directly with the application context, then reads Robolectric's
 * ShadowLog to see what it reported. A removal intent must leave no line ending in " installed"
 * under tag AppInstall. An add intent must log the package name followed by " installed", and its
 * background task must later log under tag AppInstallTask.
 */
package com.taobao.infsword.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The manifest's install receiver (delivered as the system does, with a context wrapping the app's): a package added is seen and its scan task started; other actions are not. */
@RunWith(RobolectricTestRunner.class)
public class AppInstallTest {

    @Test
    public void seesAnAddedPackageOnly() throws Exception {
        // The removal is sent first, so the count below can only see lines this intent caused.
        new AppInstall().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
        // Pending work is run before counting, so a log posted by the receiver is not missed.
        StartScreen.settle();
        assertEquals(0, ShadowLog.getLogsForTag("AppInstall").stream().filter(l -> l.msg.endsWith(" installed")).count());

        new AppInstall().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        StartScreen.settle();
        assertTrue(ShadowLog.getLogsForTag("AppInstall").stream().anyMatch(l -> l.msg.equals("com.example.game installed")));
        // The task logs asynchronously, so the test polls until the line appears instead of
        // asserting at once.
        Gateway.waitFor(() -> ShadowLog.getLogsForTag("AppInstallTask").stream().anyMatch(l -> l.msg.startsWith("install seen by ")));
        assertTrue(ShadowLog.getLogsForTag("AppInstallTask").stream().anyMatch(l -> l.msg.startsWith("install seen by ")));
    }
}
