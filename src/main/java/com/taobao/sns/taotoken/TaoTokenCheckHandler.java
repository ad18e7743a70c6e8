/*
 * Receives the server's answer to a token check started by TaoTokenChecker and clears the
 * checker's isChecking flag. It then turns the reply into a yes or no call on the listener, and a
 * failed request counts as no.
 */
package com.taobao.sns.taotoken;

import android.text.TextUtils;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;

public class TaoTokenCheckHandler extends RequestJsonHandler {

    private final TaoTokenChecker checker;
    private final TaoTokenChecker.OnTaoTokenCheckResultListener listener;

    public TaoTokenCheckHandler(TaoTokenChecker checker, TaoTokenChecker.OnTaoTokenCheckResultListener listener) {
        this.checker = checker;
        this.listener = listener;
    }

    @Override
    public JsonData processOriginData(JsonData jsonData) {
        return super.processOriginData(jsonData);
    }

    @Override
    public void onRequestFinish(JsonData jsonData) {
        // Cleared before anything else so that a later check is not dropped by the isChecking
        // guard in TaoTokenChecker.
        checker.isChecking = false;
        JsonData data = jsonData.optJson("data");
        String isPassword = data.optString("isPassword");
        if (listener != null) {
            // Only the exact string "1" in data.isPassword counts as a token; an absent field or
            // "0" gives false.
            if (TextUtils.equals("1", isPassword)) {
                listener.isTaoToken(true);
            } else {
                listener.isTaoToken(false);
            }
        }
    }

    @Override
    public void onRequestFail(FailData failData) {
        checker.isChecking = false;
        if (listener != null) {
            listener.isTaoToken(false);
        }
    }
}
