/*
 * Listens for connectivity broadcasts and, once wifi or mobile is connected, runs a protocol
 * request on a new thread and hands its result to ProtocolManager. A static flag, guarded by a
 * shared lock, records the first successful request so later broadcasts in the same process do
 * nothing; until then every connected broadcast starts another attempt.
 */
package com.taobao.security;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taobao.securityjni.connector.ProtocolResult;

public class NetWorkReceiver extends BroadcastReceiver {
    /**
     * Static, so it spans all receiver instances; it is set true only by a task whose request
     * returned code 0 with data.
     */
    private static boolean networkChecked = false;
    private static Object lock = new Object();
    
    public void onReceive(Context context, Intent intent) {
        if (!networkChecked) {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo wifiStateInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo.State wifiState = null;
                if (wifiStateInfo != null) {
                    wifiState = wifiStateInfo.getState();
                }
                NetworkInfo mobileStateInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo.State mobileState = null;
                if (mobileStateInfo != null) {
                    mobileState = mobileStateInfo.getState();
                }
                // A check starts when at least one of wifi or mobile is reported connected;
                // a network type the device lacks simply counts as not connected.
                if (NetworkInfo.State.CONNECTED == wifiState || NetworkInfo.State.CONNECTED == mobileState) {
                    boolean checked = false;
                    synchronized (lock) {
                        // Read again under the lock because a task thread may have set the flag
                        // since the unlocked test above.
                        checked = networkChecked;
                    }
                    if (!checked) {
                        new Thread(new NetworkCheckTask(context)).start();
                    }
                }
            }
        }
    }
    
    private final class NetworkCheckTask implements Runnable {
        private Context context = null;
        
        public NetworkCheckTask(Context context) {
            this.context = context;
        }
        
        public final void run() {
            // The cast requires the receiver's context to be a ContextWrapper, or this throws
            // ClassCastException on the worker thread.
            ProtocolResult result = ProtocolManager.requestProtocol((ContextWrapper)context);
            if (result != null) {
                if (result.resultCode == 0) {
                    if (result.data != null) {
                        // a successful check is only done once per process
                        synchronized (lock) {
                            networkChecked = true;
                        }
                    }
                }
            }
            // Runs for every outcome, including a null or failed result; those leave the flag
            // false, so a later broadcast retries.
            ProtocolManager.processResult(result, (ContextWrapper)context);
        }
    }
}
