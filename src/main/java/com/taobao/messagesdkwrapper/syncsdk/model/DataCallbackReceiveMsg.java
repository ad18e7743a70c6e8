package com.taobao.messagesdkwrapper.syncsdk.model;

import androidx.annotation.Keep;

/**
 * Tells the sync SDK whether a batch of synced messages was taken.
 */
@Keep
public interface DataCallbackReceiveMsg {

    void onSuccess();

    void onError(ResultCode resultCode);
}
