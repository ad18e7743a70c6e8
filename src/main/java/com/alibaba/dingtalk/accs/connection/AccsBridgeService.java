/*
 * Receives ACCS downstream callbacks and forwards received data, send failures and connection
 * changes to one OverAccsConnection held in a static field. Until setConnection supplies that
 * object, data and send callbacks only log a warning and are dropped, and connect or disconnect
 * events are ignored. The routing tag is read from each callback's extra header and passed along
 * with the data.
 */
package com.alibaba.dingtalk.accs.connection;

import androidx.annotation.Keep;

import com.taobao.accs.base.TaoBaseService;

/**
 * accs下行数据处理Service，将收到的数据和连接状态转发给OverAccsConnection
 */
@Keep
public class AccsBridgeService extends TaoBaseService {

    private static final String TAG = "[gaea]AccsConnection";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onBind(String serviceId, int errCode, ExtraInfo extraInfo) {
    }

    public void onUnbind(String serviceId, int errCode, ExtraInfo extraInfo) {
    }

    /**
     * Static, so every instance of the service shares it and it can be set without holding a
     * service instance.
     */
    private static OverAccsConnection sConnection;

    public static void setConnection(OverAccsConnection connection) {
        sConnection = connection;
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errCode, ExtraInfo extraInfo) {
        if (sConnection == null) {
            BridgeLogger.w(TAG, "onSendData AccsService in not ready %s %d", dataId, errCode);
            return;
        }
        String tag = ConnectionUtils.getTagFromExtraInfo(extraInfo);

        // Only failures (negative codes) reach the connection; a successful send produces no call.
        if (errCode < 0) {
            sConnection.onSendDataError(tag, dataId, errCode);
            BridgeLogger.i(TAG, "onSendData %s %d tag %s", dataId, errCode, tag);
        }
    }

    public void onData(String serviceId, String userid, String dataId, byte[] bytes,ExtraInfo extraInfo) {
        if (sConnection == null) {
            BridgeLogger.w(TAG, "onData AccsService in not ready %s", dataId);
            return;
        }

        String tag = ConnectionUtils.getTagFromExtraInfo(extraInfo);

        // A null payload is logged as length 0 but is still passed on as null.
        BridgeLogger.d(TAG, "onData %s tag %s data %d", dataId, tag, bytes != null ? bytes.length : 0);
        sConnection.onReceived(tag, bytes);
    }

    public void onResponse(String serviceId, String dataId, int errCode, byte[] bytes, ExtraInfo extraInfo) {
    }

    public void onDisconnected(ConnectInfo connectInfo) {
        if (sConnection != null) {
            sConnection.onDisconnected();
        }
    }

    public void onConnected(ConnectInfo connectInfo) {
        if (sConnection != null) {
            sConnection.onConnected();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
