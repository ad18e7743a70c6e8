/*
 * Turns the parameters of a card action into a UT custom hit and sends it through the default
 * UTAnalytics tracker; a null map or a missing, non-numeric or zero event id means failure.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX;
import com.taobao.message.kit.util.MessageLog;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Map;

/**
 * UT action
 */
public class UT {
    private static final String TAG = "Ut";

    @WANGWANG
    @WANGX
    public ActionResult card(Context context, Map<String, String> params) {
        ActionResult actionResult = new ActionResult();
        if (params == null) {
            actionResult.setSuccess(false);
            return actionResult;
        }
        // The values are taken with remove rather than get, so these keys leave the caller's map
        // and only the leftover entries are sent as extra properties of the hit.
        String page = params.remove("page");
        String event = params.remove("event");
        if (TextUtils.isEmpty(event)) {
            actionResult.setSuccess(false);
            return actionResult;
        }
        int eventID = 0;
        try {
            eventID = Integer.parseInt(event);
        } catch (NumberFormatException | Error error) {
            MessageLog.e(TAG, error.getMessage());
        }
        if (eventID == 0) {
            actionResult.setSuccess(false);
            return actionResult;
        }
        String arg1 = params.remove("arg1");
        String arg2 = params.remove("arg2");
        String arg3 = params.remove("arg3");
        // flags is removed so that it does not travel with the extra properties; it is not passed
        // to the builder.
        String flags = params.remove("flags");

        UTOriginalCustomHitBuilder utOriginalCustomHitBuilder = new UTOriginalCustomHitBuilder(
                page,
                eventID,
                arg1,
                arg2,
                arg3,
                params
        );

        UTAnalytics.getInstance().getDefaultTracker().send(utOriginalCustomHitBuilder.build());
        actionResult.setSuccess(true);
        return actionResult;
    }
}
