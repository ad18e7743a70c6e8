/* Stand-in for the detail kit's sale reminder (outside SDK; push): asks whether a reminder is set for an item
 * and sets one. */
package com.taobao.android.detail.kit.inject.definition;

import android.content.Context;

import com.taobao.android.detail.sdk.event.params.MsgParams;

public interface HotMsgNotifier {

    interface INotifyCallback {
        void onSuccess(Context context, boolean isOk);

        void onFailure(Context context, int code, String message);
    }

    interface IMsgCallback {
        void onSuccess(Context context);

        void onFailure(Context context, int errorCode, String errorInfo);
    }

    void checkNotified(Context context, String itemId, INotifyCallback callback);

    void notifyMsg(Context context, MsgParams params, IMsgCallback callback);
}
