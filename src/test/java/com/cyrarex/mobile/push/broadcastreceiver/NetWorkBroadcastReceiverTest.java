package com.cyrarex.mobile.push.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Base64;

import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.start.init.AppLifeCircleUtil;
import com.taobao.sns.Gateway;
import com.taobao.tao.TaoApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * When the network comes back after the old screens' core init, the saved account signs in again through
 * com.taobao.client.sys.autologin.
 */
@RunWith(RobolectricTestRunner.class)
public class NetWorkBroadcastReceiverTest {

    @After
    public void signOut() {
        LoginInfo.clear();
    }

    @Test
    public void aReturningNetworkSignsTheSavedAccountIn() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-autologin")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            TaoApplication.init(RuntimeEnvironment.getApplication());
            LoginInfo.clear();
            // as the old screens' base activity does on create
            AppLifeCircleUtil.getInstance().init();
            // an account token saved by an earlier login
            RuntimeEnvironment.getApplication().getSharedPreferences("UserLoginInfo", Context.MODE_PRIVATE).edit()
                    .putString("USER_TOKEN", Base64.encodeToString("tok-1".getBytes("UTF-8"), Base64.NO_WRAP)).commit();
            assertFalse(LoginInfo.getInstance().isLogin());

            Intent back = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(back).stream()
                    .anyMatch(receiver -> receiver instanceof NetWorkBroadcastReceiver));
            RuntimeEnvironment.getApplication().sendBroadcast(back);
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(LoginInfo.getInstance().isLogin());
            assertEquals("tester", LoginInfo.getInstance().getNick());
        }
    }
}
