package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.handler;

import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.message.kit.util.MessageLog;

/**
 * The template-download listener left on a card engine once its handler is gone: it holds no handler or view, and
 * only logs the templates that arrive.
 */
public class MsgIDXNotificationListener implements IDXNotificationListener {

    private static final String TAG = "MsgIDXNotificationListener";

    @Override
    public void onNotificationListener(DXNotificationResult result) {
        if (result != null && result.finishedTemplateItems != null) {
            MessageLog.d(TAG, "templates downloaded after the handler was released: " + result.finishedTemplateItems.size());
        }
    }
}
