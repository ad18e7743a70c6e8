/*
 * Bridges ACCS push callbacks into the message sync layer. Payloads arriving in onData are turned
 * into text and handed to MessageSyncFacade as a passive sync for the current identifier. The
 * bind, unbind, send and connect callbacks only write debug logs.
 */
package com.taobao.message.init.accs;

import com.taobao.accs.base.TaoBaseService;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.sync_sdk.MessageSyncFacade;

/**
 * accs消息推送
 */

public class AccsReceiverCallback extends TaoBaseService {

    private final static String TAG = "AccsReceiverCallback";

    /**
     * Only logs the bind result; the log line is built only when debug logging is on, so release
     * runs skip it.
     */
    @Override
    public void onBind(String s, int i, final ExtraInfo extraInfo) {
        if (MessageLog.isDebug()) {
            MessageLog.d(TAG, "IServiceReceiver.onBind|serviceId=", s, ";errorCode=", i, ";extrainfo=", extraInfo);
        }
    }

    @Override
    public void onUnbind(String s, int i, ExtraInfo extraInfo) {
        if (MessageLog.isDebug()) {
            MessageLog.d(TAG, "IServiceReceiver.onUnbind|serviceId=", s, ";errorCode=", i, ";extrainfo=", extraInfo);
        }
    }

    @Override
    public void onSendData(String s, String s1, int i, ExtraInfo extraInfo) {
        if (MessageLog.isDebug()) {
            MessageLog.d(TAG, "IServiceReceiver.onSendData|serviceId=", s, ";dataId=", s1, ";errorCode=", i, ";extrainfo=", extraInfo);

        }
    }

    @Override
    public void onData(String s, String s1, String s2, byte[] bytes, ExtraInfo extraInfo) {
        // The payload bytes are decoded with the platform default charset, and the text is synced
        // under the identifier from TaoIdentifierProvider at the moment of arrival; the service
        // and data ids in the other arguments are not used.
        MessageSyncFacade.getInstance().passiveSync(TaoIdentifierProvider.getIdentifier(),new String(bytes));
    }

    @Override
    public void onResponse(String s, String s1, int i, byte[] bytes, ExtraInfo extraInfo) {

    }

    @Override
    public void onConnected(ConnectInfo connectInfo) {
        if (MessageLog.isDebug()) {
            MessageLog.d(TAG, "IServiceReceiver.onConnected|connectInfo=", connectInfo);
        }
        // Forwards to the base service after logging, so the base class still handles the connect
        // event.
        super.onConnected(connectInfo);
    }
}
