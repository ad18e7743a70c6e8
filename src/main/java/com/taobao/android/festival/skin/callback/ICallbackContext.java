package com.taobao.android.festival.skin.callback;

import android.content.Context;

/**
 * Where a skin operation reports its result.
 */
public interface ICallbackContext {
    void onSuccess(String result);

    void onError(String code, String errorType, String errorMsg);

    Context getContext();
}
