/*
 * Registers one main-looper handler twice with the network receiver and sends a connectivity
 * broadcast. It then checks that the handler got exactly one change message, with true as its
 * payload.
 */
package com.taobao.appcenter.sdk.app;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.taobao.appcenter.sdk.AppCenterSdk;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A network change reaches each handler the app center registered once, with whether the network is up. */
@RunWith(RobolectricTestRunner.class)
public class NetworkReceiverTest {

    @Test
    public void eachRegisteredHandlerHearsTheChangeOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppCenterSdk.create(app, "etaoSDK", 0);
        final List<Object> heard = new ArrayList<>();
        // Returning true marks every message as handled, but only network-change messages are
        // recorded.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == NetworkReceiver.MSG_NETWORK_CHANGED) {
                heard.add(msg.obj);
            }
            return true;
        });
        NetworkReceiver.registerNetworkReceiver(handler);
        // Registering the same handler a second time must not add a second delivery.
        NetworkReceiver.registerNetworkReceiver(handler);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StartScreen.settle();

        // A single entry shows the duplicate registration was ignored, and true is the network-up
        // value under the test's default connectivity.
        assertEquals("[true]", heard.toString());
    }
}
