/*
 * Sets Wi-Fi as the active network, registers a ConnectionChangeReceiver for connectivity
 * broadcasts and adds a listener that logs access and subtype. It then sends one broadcast with
 * Wi-Fi unchanged, switches to a mobile network and sends another. It expects exactly one entry
 * for the start and one for the change.
 */
package com.taobao.statistic.library.connection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** The statistics' connection receiver tells its listeners the network type at start and on each real change only. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionChangeReceiverTest {

    @Test
    public void listenersHearTheStartAndEachChangeOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is made active before init, so the starting state the receiver reads is Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        final List<String> heard = new ArrayList<>();
        // As TBStatistic registers it.
        ConnectionChangeReceiver receiver = new ConnectionChangeReceiver()
                .addListener((context, access, subType) -> heard.add(access + "/" + subType));
        receiver.init(app);
        app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Wi-Fi is still active here, so this broadcast must not add an entry of its own: the
        // final list holds only two.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StartScreen.settle();
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // The extra info becomes the subtype part of the entry, in upper case as "3GNET".
        shadowOf(mobile).setExtraInfo("3gnet");
        shadowOf(cm).setActiveNetworkInfo(mobile);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StartScreen.settle();

        // Each entry is "access/subType": Wi-Fi gives "Wi-Fi/Unknown", and the mobile network
        // gives "2G/3G/3GNET".
        assertEquals("[Wi-Fi/Unknown, 2G/3G/3GNET]", heard.toString());
    }
}
