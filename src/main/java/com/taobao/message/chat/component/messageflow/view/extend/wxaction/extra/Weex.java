/*
 * Opens a translucent overlay page by navigating to an internal message URI. The target url and
 * hide flag travel as query parameters, and the calling Activity's intent extras travel as
 * navigation extras. The navigation is posted to the UI thread, which checks that the Activity is
 * still alive before going.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;

import java.util.Map;

/**
 * weex action
 */
public class Weex {

    private static final String TAG = "weex";
    private static final String KEY_ACCOUNT_ID = "key_account_id";
    /**
     * Base URI for the overlay; the query parameters are appended to it on each call.
     */
    public static final String SHOW_ALPHA_BG_LAYER = "message://com.taobao.wangwang/showAlphaBgLayer";

    /**
     * wangwang调用
     * 打开透明浮层页面
     */
    @WANGWANG
    @WANGX
    public ActionResult showAlphaBgLayer(final android.content.Context context, final Map<String, String> params) {
        ActionResult actionResult = new ActionResult();
        String hide = params.get("hide");

        String targetUrl = params.get("url");

        String longUserId = params.get("longuserid");
        if (MessageLog.isDebug()) {
            MessageLog.d(TAG, "longUserId = " + longUserId);
        }
        // Only non-empty values are appended, and Uri.Builder encodes them, so a target url that
        // contains ? or & stays a single encoded parameter value.
        Uri.Builder uriBuilder = Uri.parse(SHOW_ALPHA_BG_LAYER).buildUpon();
        if (!TextUtils.isEmpty(hide)) {
            uriBuilder.appendQueryParameter("hide", hide);
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            uriBuilder.appendQueryParameter("url", targetUrl);
        }
        final String showAlphaBgLayerUrl = uriBuilder.build().toString();
        boolean navigated = false;

        if (context instanceof Activity) {
            // Navigation happens only when the Activity's intent carries extras; without them, or
            // for a non-Activity context, nothing is posted and the result is false.
            final Bundle extras = ((Activity)context).getIntent().getExtras();
            if (extras != null) {
                String accountID = extras.getString(KEY_ACCOUNT_ID);
                if (MessageLog.isDebug()) {
                    MessageLog.d(TAG, "accountID = " + accountID);
                }
                // A non-empty longuserid replaces key_account_id in the extras passed to the
                // overlay; otherwise the existing account id is kept.
                if (!TextUtils.isEmpty(longUserId)) {
                    extras.putString(KEY_ACCOUNT_ID, longUserId);
                }
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (context instanceof Activity && !((Activity)context).isFinishing()) {
                            if (context instanceof Activity && !((Activity)context).isFinishing()) {
                                Nav.from(context).withExtras(extras).toUri(showAlphaBgLayerUrl);
                            }
                        }
                    }
                });
                // Marked as navigated once the work is posted, even if the Activity finishes
                // before the runnable runs.
                navigated = true;
            }
        }

        actionResult.setSuccess(navigated);
        return actionResult;
    }
}
