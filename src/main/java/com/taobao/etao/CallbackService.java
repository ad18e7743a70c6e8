/*
 * Receives callbacks from the ACCS push channel through TaoBaseService and mainly logs them. Bind,
 * unbind, send results, responses, connection changes and anti-brush events are only logged.
 * Incoming data is decoded as UTF-8 before its service id is checked, and error codes are not
 * acted on.
 */
package com.taobao.etao;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.accs.base.TaoBaseService;

import java.io.UnsupportedEncodingException;

public class CallbackService extends TaoBaseService {
    private static final String TAG = "CallbackService";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        Log.d(TAG, "onUnbind");
    }

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        Log.d(TAG, "onBind serviceId: " + serviceId);
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {
        Log.d(TAG, "serviceId: " + serviceId + " dataId: " + dataId + " errorCode: " + errorCode);
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] bytes, ExtraInfo extraInfo) {
        Log.d(TAG, "onResponse serviceId: " + serviceId + " dataId: " + dataId);
    }

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] bytes, ExtraInfo extraInfo) {
        // A null payload is ignored entirely, with nothing logged.
        if(bytes != null){
            String content = null;
            try {
                // If decoding fails, content stays null and the service-id check below is skipped.
                content = new String(bytes, "utf-8");
            } catch (UnsupportedEncodingException e) {}
            Log.d(TAG, "onData serviceId: " + serviceId + " dataId: " + dataId + " userId: " + userId);

            if(content != null){
                TextUtils.equals("motu-remote", serviceId);
            }
        }
    }

    @Override
    public void onConnected(ConnectInfo connectInfo) {
        Log.d(TAG, "onConnected ");
    }

    @Override
    public void onDisconnected(ConnectInfo connectInfo) {
        Log.d(TAG, "onDisconnected ");
    }

    @Override
    public void onAntiBrush(boolean flag, ExtraInfo extraInfo) {
        Log.d(TAG, "onAntiBrush ");
    }
}
