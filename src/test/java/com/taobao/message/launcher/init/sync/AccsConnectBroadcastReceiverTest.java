/*
 * Registers the connect-info receiver on the application and broadcasts a disconnected ConnectInfo
 * under the same action and extra key. It then asks a monitor for the same account whether the
 * push connection is up.
 */
package com.taobao.message.launcher.init.sync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.taobao.accs.base.TaoBaseService;
import com.taobao.message.MessageSdkSetup;
import com.taobao.message.launcher.init.MessageMonitorApplicationImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccsConnectBroadcastReceiverTest {

    /** A lost push connection, broadcast as the push channel does, is what the message monitor then reports. */
    @Test
    public void lostConnectionIsReportedToTheMonitor() {
        MessageSdkSetup.signIn(3001L);
        Application app = RuntimeEnvironment.getApplication();
        // The filter's action must equal the broadcast's action string, or the receiver is never
        // called.
        app.registerReceiver(new AccsConnectBroadcastReceiver(), new IntentFilter("com.taobao.accs.intent.action.CONNECTINFO"));
        TaoBaseService.ConnectInfo info = new TaoBaseService.ConnectInfo();
        info.host = "127.0.0.1";
        info.connected = false;
        info.errorCode = -1;

        app.sendBroadcast(new Intent("com.taobao.accs.intent.action.CONNECTINFO").putExtra("connect_info", info));
        // Robolectric delivers broadcasts on the main looper, so that looper is idled before the
        // monitor is read.
        shadowOf(Looper.getMainLooper()).idle();

        // A newly made monitor still answers false, so the receiver's report is kept outside any
        // single monitor instance.
        assertEquals(Boolean.FALSE, new MessageMonitorApplicationImpl("3001").accs());
    }
}
