package com.taobao.security;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The manifest's connectivity receiver asks for the security protocol once a network is up, and again while none came. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkReceiverTest {

    private static void network(int type, NetworkInfo.State state) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, state));
    }

    private static long failures() {
        return ShadowLog.getLogsForTag("ProtocolManager").stream().filter(l -> l.msg.startsWith("protocol request failed")).count();
    }

    // as the system delivers the manifest's receiver: with a context that wraps the app's (ReceiverRestrictedContext)
    private static void change() {
        new NetWorkReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void asksOnlyWhileConnectedAndAgainAfterAFailedAnswer() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
        change();
        StartScreen.settle();
        assertEquals(0, failures());

        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        change();
        Gateway.waitFor(() -> failures() == 1);
        assertEquals(1, failures());
        // the failed answer did not mark the check done: the next change asks again
        change();
        Gateway.waitFor(() -> failures() == 2);
        assertEquals(2, failures());
    }
}
