/* Stand-in for the network SDK's network Monitor (outside SDK): keeps the network-status listeners and, once the
   first one is added, watches the system's connectivity broadcast on the gateway's context; each change of
   NetworkStatusHelper.getStatus() goes to every listener. */
package anetwork.channel.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.concurrent.CopyOnWriteArrayList;

import anetwork.channel.http.NetworkStatusHelper;
import mtopsdk.mtop.global.SDKConfig;

public class Monitor {

    private static final CopyOnWriteArrayList<INetworkStatusListener> listeners =
            new CopyOnWriteArrayList<INetworkStatusListener>();

    private static volatile NetworkStatusHelper.NetworkStatus lastStatus;

    private static BroadcastReceiver receiver;

    public static void addListener(INetworkStatusListener listener) {
        if (listener == null) {
            return;
        }
        listeners.addIfAbsent(listener);
        register();
    }

    public static void removeListener(INetworkStatusListener listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners the current status when it differs from the last one told. */
    public static void onNetworkChanged() {
        NetworkStatusHelper.NetworkStatus status = NetworkStatusHelper.getStatus();
        if (status == lastStatus) {
            return;
        }
        lastStatus = status;
        for (INetworkStatusListener listener : listeners) {
            listener.onNetworkStatusChanged(status);
        }
    }

    private static synchronized void register() {
        if (receiver != null) {
            return;
        }
        Context context = SDKConfig.getInstance().getGlobalContext();
        if (context == null) {
            return;
        }
        lastStatus = NetworkStatusHelper.getStatus();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                onNetworkChanged();
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
