/*
 * Implements Connection over the ACCS long-lived channel: outgoing data goes through
 * ACCSManager.sendData under the service id given at construction, and connection changes are
 * fanned out to registered listeners. Connection state arrives either through an ACCS
 * connect-state listener or through a CONNECTINFO broadcast, one of which is chosen in the
 * constructor. Both paths call onConnected or onDisconnected, which update a volatile status
 * before notifying listeners. isConnected combines that status with live ACCS and network checks.
 * The constructor also passes this instance to AccsBridgeService.
 */
package com.alibaba.dingtalk.accs.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.dingtalk.accs.Connection;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsException;
import com.taobao.accs.base.AccsConnectStateListener;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.accs.utl.OrangeAdapter;
import com.taobao.accs.utl.UtilityImpl;

import java.util.concurrent.CopyOnWriteArrayList;

public class OverAccsConnection implements Connection {
    public static final String TAG = "[gaea]AccsConnection";

    public OverAccsConnection(Context context, String serviceId) {
        // Keeping the application context rather than the caller's avoids holding a short-lived
        // context alive for as long as this object and its receiver.
        mContext = context.getApplicationContext();
        mServiceId = serviceId;
        AccsBridgeService.setConnection(this);
        // INIT means no connect or disconnect event has arrived yet; isConnected handles this
        // state on its own branch.
        mStatus = Status.INIT;
        BridgeLogger.e(TAG, "mStatus init, accsStatus=%b", ACCSManager.isAccsConnected(mContext));
        registerAccsReceiver(mContext);
    }

    private void registerAccsReceiver(Context context) {
        // Only one path is registered: the ACCS client listener when this switch is on, otherwise
        // a receiver for CONNECTINFO broadcasts. If getting the client throws, the error is logged
        // and no state callback is registered.
        if (OrangeAdapter.isConnectStateListenerEnable(context)) {
            OverAccsConnectStateListener taskBusinessListener = new OverAccsConnectStateListener();
            try {
                ACCSClient.getAccsClient().registerConnectStateListener(taskBusinessListener);
            } catch (AccsException e) {
                BridgeLogger.e(TAG, "getAccsClient exception, e=%s", e.getMessage());
            }
        }
        else {
            AccsBroadcastReceiver mAccsBroadcastReceiver = new AccsBroadcastReceiver();
            IntentFilter i = new IntentFilter();
            i.addAction("com.taobao.accs.intent.action.CONNECTINFO");
            context.registerReceiver(mAccsBroadcastReceiver, i);
        }
    }

    @Override
    public String sendData(String tag, byte[] data) {
        try {
            BridgeLogger.d(TAG, "sendData start %s data %d", tag, data == null ? 0 : data.length);
            // An unreachable network returns an empty string without building a request, the same
            // result as when the send below throws.
            if (!ACCSManager.isNetworkReachable(mContext)) {
                BridgeLogger.w(TAG, "sendData network is not reachable %s", tag);
                return "";
            }
            // Only the service id, payload and tag are set; the other request arguments are null.
            ACCSManager.AccsRequest request = new ACCSManager.AccsRequest(null, mServiceId, data, null);
            request.setTag(tag);
            final long api_beg = System.currentTimeMillis();
            final String ret = ACCSManager.sendData(mContext, request);
            final long api_cost = System.currentTimeMillis() - api_beg;
            // Timing covers just the ACCSManager.sendData call; for example a call taking 350 ms
            // logs a warning with the tag and payload length, while 200 ms or less logs nothing.
            if (api_cost > 200) {
                BridgeLogger.w(TAG, "sendData too slow %s, api_cost=%d, len=%d", tag, api_cost, data == null ? 0 : data.length);
            }
            return ret;
        } catch (Throwable e) {
            BridgeLogger.e(TAG, "sendData error %s %s", tag, e.getMessage());
        }

        return "";
    }

    public void onReceived(String tag, byte[] data) {
        // mListener is a CopyOnWriteArrayList, so this loop walks a snapshot and a listener may
        // register or unregister during its callback without disturbing iteration.
        for (Listener l : mListener) {
            if (l != null) {
                l.onReceived(tag, data);
            }
        }
        // With no listener the data is dropped and only this log line records it.
        if (mListener.isEmpty()) {
            BridgeLogger.i(TAG, "no listener recv");
        }
    }

    public void onDisconnected() {
        // Status is set before listeners run, so a listener calling isConnected from its callback
        // gets the live ACCS answer from the DISCONNECTED branch.
        mStatus = Status.DISCONNECTED;
        BridgeLogger.e(TAG, "onDisconnected, accsStatus=%b", ACCSManager.isAccsConnected(mContext));
        for (Listener l : mListener) {
            if (l != null) {
                l.onDisconnected();
            }
        }
    }

    public void onSendDataError(String tag, String serviceId, int errorCode) {
        for (Listener l : mListener) {
            if (l != null) {
                l.onSendDataError(tag, serviceId, errorCode);
            }
        }
    }

    public void onConnected() {
        // Set before listeners run, so isConnected returns true from inside their callbacks.
        mStatus = Status.CONNECTED;
        BridgeLogger.e(TAG, "onConnected, accsStatus=%b", ACCSManager.isAccsConnected(mContext));
        for (Listener l : mListener) {
            if (l != null) {
                l.onConnected();
            }
        }
    }

    @Override
    public void registerListener(Listener listener) {
        BridgeLogger.i(TAG, "register listener %s", listener);
        if (listener != null) {
            // Duplicates are not checked: adding the same listener twice delivers each event to it
            // twice, and one unregisterListener call removes only the first copy.
            mListener.add(listener);
        }
    }

    @Override
    public void unregisterListener(Listener listener) {
        BridgeLogger.i(TAG, "unregister listener %s", listener);
        if (listener != null) {
            mListener.remove(listener);
        }
    }

    public boolean isConnected() {
        boolean connected = false;
        // Before any event, the result is true if either the device network or ACCS reports
        // connected; an exception from these checks counts as connected.
        if (mStatus == Status.INIT) {
            try {
                connected = (UtilityImpl.isNetworkConnected(mContext)
                    || ACCSManager.isAccsConnected(mContext));
            } catch (Exception e) {
                BridgeLogger.e(TAG, "isConnected exception accsStatus=%s", e.getMessage());
                connected = true;
            }
            if (!connected) {
                BridgeLogger.e(TAG, "connected status, accsStatus=%b", ACCSManager.isAccsConnected(mContext));
            }
            return connected;
        }

        // After events arrive, CONNECTED answers true without asking ACCS, while DISCONNECTED
        // defers to the live ACCS state, so a reconnect not yet reported as an event still reads
        // as connected.
        return mStatus == Status.DISCONNECTED
            ? ACCSManager.isAccsConnected(mContext) :
            true;
    }

    private CopyOnWriteArrayList<Listener> mListener = new CopyOnWriteArrayList<Listener>();
    private String mServiceId;
    private Context mContext;

    /**
     * Written by the state callbacks and read by isConnected; volatile makes each write visible to
     * readers on other threads.
     */
    private volatile Status mStatus;

    /**
     * Used only when the connect-state listener switch is off; it maps the connect_info extra to
     * onConnected or onDisconnected.
     */
    public class AccsBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            try {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    return;
                }
                TaoBaseService.ConnectInfo info = (TaoBaseService.ConnectInfo) bundle.get("connect_info");
                // Only in-app connect info changes state; a missing extra or non-in-app info is
                // ignored, and a failed cast is caught and logged below.
                if (info != null && info.isInapp){
                    BridgeLogger.e(TAG, "receive connect status %b code %d %s", info.connected, info.errorCode, info.errordetail);
                    if (info.connected) {
                        onConnected();
                    } else {
                        onDisconnected();
                    }
                }
            } catch (Throwable e) {
                BridgeLogger.e(TAG, "receive connect info error %s", e.getMessage());
            }
        }
    }

    /**
     * Used only when the connect-state listener switch is on.
     */
    public class OverAccsConnectStateListener implements AccsConnectStateListener {

        public OverAccsConnectStateListener() {
        }

        /**
         * 长连接通道建立成功回调
         *
         */
        @Override
        public void onConnected(TaoBaseService.ConnectInfo connectInfo) {
            try {
                // The connected flag is not checked here: any in-app connect callback marks the
                // status CONNECTED.
                if (connectInfo != null && connectInfo.isInapp) {
                    BridgeLogger.e(TAG, "receive connect status connected callback, %b code %d %s",
                        connectInfo.connected, connectInfo.errorCode, connectInfo.errordetail);
                    // The outer class is named because this class's own onConnected shadows the
                    // outer no-argument method of the same name.
                    OverAccsConnection.this.onConnected();
                }
            } catch (Throwable e) {
                BridgeLogger.e(TAG, "receive connect info error %s", e.getMessage());
            }
        }

        /**
         * 长连接通道断开回调
         *
         */
        @Override
        public void onDisconnected(TaoBaseService.ConnectInfo connectInfo) {
            try {
                if (connectInfo != null && connectInfo.isInapp) {
                    BridgeLogger.e(TAG, "receive connect status disconnected callback, %b code %d %s",
                        connectInfo.connected, connectInfo.errorCode, connectInfo.errordetail);
                    // Unlike the broadcast path, a disconnect callback whose info still says
                    // connected leaves the status unchanged.
                    if (!connectInfo.connected) {
                        OverAccsConnection.this.onDisconnected();
                    }
                }
            } catch (Throwable e) {
                BridgeLogger.e(TAG, "receive connect info error %s", e.getMessage());
            }
        }
    }
}
