package com.cyrarex.mobile.jfbtaskcenter.broadcastreceiver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.cyrarex.mobile.jfbtaskcenter.data.TaskCenterListAPPDO;
import com.cyrarex.mobile.jfbtaskcenter.data.db.DownloadAppData;
import com.taobao.tao.TaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The task center keeps its downloads per signed-in nick: signed out (the older app's own sign-in), an added package
 * is looked up but no download is marked installed. */
@RunWith(RobolectricTestRunner.class)
public class InstallAppBroadCastReceiverTest {

    @Test
    public void signedOutAnAddedPackageMarksNothing() {
        TaoApplication.init(RuntimeEnvironment.getApplication());
        TaskCenterListAPPDO download = new TaskCenterListAPPDO();
        download.setAppName("购物助手");
        download.setPackageName("com.example.helper");
        download.setVersionCode(3);
        download.setStatus(0);
        new DownloadAppData(null).addDownLoadAPP(download);
        assertTrue(new DownloadAppData(null).getDownLoadAPP(1).isEmpty());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.helper";
        installed.versionCode = 3;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        // as the system announces the new package
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.helper")));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new DownloadAppData(null).getDownLoadAPP(1).isEmpty());
    }
}
