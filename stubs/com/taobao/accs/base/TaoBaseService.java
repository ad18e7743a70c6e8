/* Stand-in for the push SDK's TaoBaseService (outside SDK): the service the push channel delivers to. No channel is connected here, so its callbacks are only called by code that runs them itself; each does nothing until a subclass overrides it. */
package com.taobao.accs.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.Serializable;
import java.util.Map;

public abstract class TaoBaseService extends Service {

    public enum ExtHeaderType {
        TYPE_TAG
    }

    public static class ExtraInfo implements Serializable {
        public Map<ExtHeaderType, String> extHeader;
    }

    public static class ConnectInfo implements Serializable {
        public String host;
        public boolean isInapp;
        public boolean isCenterHost;
        public boolean connected;
        public int errorCode;
        public String errordetail;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo) {
    }

    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {
    }

    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {
    }

    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {
    }

    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo) {
    }

    public void onConnected(ConnectInfo connectInfo) {
    }

    public void onDisconnected(ConnectInfo connectInfo) {
    }

    public void onAntiBrush(boolean antiBrush, ExtraInfo extraInfo) {
    }
}
