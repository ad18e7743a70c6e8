/*
 * Listens for Android connectivity broadcasts and passes each change on to registered listeners.
 * init registers a broadcast receiver once. On each connectivity broadcast, the receiver refreshes
 * the cached network code in NetworkUtil and then notifies every listener with the current code,
 * where any nonzero code counts as connected. Listeners are kept in a set that is guarded by
 * locking on the set itself. Notification walks over a copy of the set, so a callback that adds or
 * removes listeners cannot disturb the loop that is running.
 */
package com.taobao.message.kit.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.HashSet;
import java.util.Set;

public class NetworkManager {
    private static final String TAG = "NetworkManager";

    public interface INetworkChangeListener {
        void onNetworkChanged(boolean connected,int netType);
    }

    private ConnectivityManager mConnectionManager;
    private volatile boolean hasInit = false;

    /**
     * Because this is a set, a listener added twice is stored, and notified, only once per change.
     */
    private final Set<INetworkChangeListener> networkChangeListenerSet = new HashSet<>(2);

    public static class NetworkManagerHolder {
        public static NetworkManager instance = new NetworkManager();

        private NetworkManagerHolder() {

        }
    }

    private NetworkManager() {

    }

    public static NetworkManager getInstance() {
        return NetworkManagerHolder.instance;
    }

    public void init(Context context) {
        // The flag is set only after registration, so later init calls do nothing and add no
        // second receiver.
        if (!hasInit) {
            IntentFilter connectionChangeFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            DataNetworkListener dataNetworkListener = new DataNetworkListener();
            context.registerReceiver(dataNetworkListener, connectionChangeFilter);
            hasInit = true;
        }
    }

    public void addNetworkChangeListener(INetworkChangeListener networkChangeListener) {
        synchronized (networkChangeListenerSet) {
            networkChangeListenerSet.add(networkChangeListener);
        }
    }

    public void removeNetworkChangeListener(INetworkChangeListener networkChangeListener) {
        synchronized (networkChangeListenerSet) {
            networkChangeListenerSet.remove(networkChangeListener);
        }
    }

    public void searchActiveDataNetworkType() {
        if (mConnectionManager == null) {
            mConnectionManager = (ConnectivityManager)Env.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        // The code is computed from the application context and stored as the shared value that
        // NetworkUtil.getNetworkStateCache returns.
        int type = NetworkUtil.getNetworkState(Env.getApplication());
        NetworkUtil.setNetworkStateCache(type);
    }

    public void notifyDataNetworkTypeChanged(int type) {
        HashSet<INetworkChangeListener> tmp;
        synchronized (networkChangeListenerSet) {
            // The copy is taken under the lock, and the callbacks then run outside it, so a slow
            // listener does not block add or remove.
            tmp = new HashSet<>(networkChangeListenerSet);
        }
        for (INetworkChangeListener l : tmp) {
            // Code 0 is NETWORK_NONE, so code 1 (wifi) gives connected=true and code 0 gives
            // connected=false.
            l.onNetworkChanged(type != 0, type);
        }
    }

    public class DataNetworkListener extends BroadcastReceiver {
        private DataNetworkListener() {

        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                if (intent != null) {
                    String action = intent.getAction();
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                        searchActiveDataNetworkType();
                        // The network code is computed again here from the broadcast's context
                        // instead of reusing the value just cached.
                        notifyDataNetworkTypeChanged(NetworkUtil.getNetworkState(context));
                    }
                }
            } catch (Throwable e) {
                // Any throwable, including one thrown by a listener, is logged and swallowed.
                // Listeners later in the copy are then not notified for that broadcast.
                MessageLog.e(TAG, e.getMessage());
            }
        }
    }
}
