/*
 * Receives the server's reply to a token parse request and clears the checker's isParseing flag.
 * It hands the listener a TaoTokenParseResult built from the reply, or null when the request
 * fails.
 */
package com.taobao.sns.taotoken;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;

public class TaoTokenParseHandler extends RequestJsonHandler {

    private final TaoTokenChecker checker;
    private final TaoTokenChecker.OnTaoTokenParseResultListener listener;

    public TaoTokenParseHandler(TaoTokenChecker checker, TaoTokenChecker.OnTaoTokenParseResultListener listener) {
        this.checker = checker;
        this.listener = listener;
    }

    @Override
    public JsonData processOriginData(JsonData jsonData) {
        return super.processOriginData(jsonData);
    }

    @Override
    public void onRequestFinish(JsonData jsonData) {
        // Reset first so that the next passTaoTokenInner call is not dropped by its isParseing
        // guard.
        checker.isParseing = false;
        TaoTokenChecker.TaoTokenParseResult result = TaoTokenChecker.TaoTokenParseResult.parseResult(jsonData);
        if (listener != null) {
            listener.onTaoTokenResult(result);
        }
    }

    @Override
    public void onRequestFail(FailData failData) {
        checker.isParseing = false;
        if (listener != null) {
            // Listeners must accept null here, unlike the success path, which always passes a
            // result object.
            listener.onTaoTokenResult(null);
        }
    }
}
