package com.cyrarex.mobile.jfbtaskcenter.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.cyrarex.mobile.jfbtaskcenter.data.TaskCenterListAPPDO;
import com.cyrarex.mobile.jfbtaskcenter.data.db.DownloadAppData;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.taobao.tao.TaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The task center keeps its downloads per signed-in nick, and a download of today is marked installed when the system
 * announces its package. Signed out (the older app's own sign-in) no download is kept, so nothing is marked.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallAppBroadCastReceiverTest {

    private static void download() {
        TaoApplication.init(RuntimeEnvironment.getApplication());
        TaskCenterListAPPDO download = new TaskCenterListAPPDO();
        download.setAppName("购物助手");
        download.setPackageName("com.example.helper");
        download.setVersionCode(3);
        download.setStatus(0);
        download.setLogoSrc("http://img.example/helper.png");
        new DownloadAppData(null).addDownLoadAPP(download);
    }

    /**
     * The system announces the new package to the receiver the manifest registers (Robolectric, like Android 8 on,
     * hands an implicit PACKAGE_ADDED to no manifest receiver, so it is handed over here).
     */
    private static void announce() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.helper";
        installed.versionCode = 3;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.helper"));
        for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(added)) {
            if (receiver instanceof InstallAppBroadCastReceiver) {
                receiver.onReceive(RuntimeEnvironment.getApplication(), added);
            }
        }
    }

    @Test
    public void signedOutAnAddedPackageMarksNothing() {
        download();
        assertTrue(new DownloadAppData(null).getDownLoadAPP(0).isEmpty());
        announce();
        assertTrue(new DownloadAppData(null).getDownLoadAPP(1).isEmpty());
    }

    @Test
    public void signedInAnAddedPackageMarksItsDownloadInstalled() {
        // a session as the login leaves it
        LoginInfo.getInstance().setUserInfo("1001", "tester", "sid-1", "ecode-1", new String[0]);
        try {
            download();
            assertEquals(1, new DownloadAppData(null).getDownLoadAPP(0).size());
            announce();
            assertEquals("购物助手", new DownloadAppData(null).getDownLoadAPP(1).get(0).getAppName());
            assertEquals(0, new DownloadAppData(null).getDownLoadAPP(0).size());
        } finally {
            LoginInfo.clear();
        }
    }
}
