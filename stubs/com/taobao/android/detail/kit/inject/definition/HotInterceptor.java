/* Stand-in for the detail kit's hot-sale injections (outside SDK; push): what the host gives the hot-sale bar.
 * By default the reminders are kept on the device (a preferences file of item ids and their alert times; no
 * push is sent) and the loading mask is a progress dialog over the page. */
package com.taobao.android.detail.kit.inject.definition;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.android.detail.sdk.event.params.MsgParams;

public class HotInterceptor {
    private static final String PREFS = "detail_hot_reminders";

    public HotMsgNotifier getMsgNotify() {
        return new HotMsgNotifier() {
            @Override
            public void checkNotified(Context context, String itemId, INotifyCallback callback) {
                SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                callback.onSuccess(context, itemId != null && prefs.contains(itemId));
            }

            @Override
            public void notifyMsg(Context context, MsgParams params, IMsgCallback callback) {
                if (params == null || params.itemId == null) {
                    callback.onFailure(context, -1, "no item");
                    return;
                }
                context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                        .putLong(params.itemId, params.alertTime).apply();
                callback.onSuccess(context);
            }
        };
    }

    public HotWarmLoader getHotWarmLoader(final Context context) {
        return new HotWarmLoader() {
            private ProgressDialog mDialog;

            @Override
            public void show() {
                if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                    return;
                }
                if (mDialog == null) {
                    mDialog = new ProgressDialog(context);
                    mDialog.setCancelable(false);
                }
                mDialog.show();
            }

            @Override
            public void dismiss() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        };
    }
}
