package com.taobao.messagesdkwrapper.syncsdk.model;

import androidx.annotation.Keep;

import java.util.Map;

/**
 * Tells the sync SDK how a rebase went: the positions reached so far, then success or an error.
 */
@Keep
public interface DataCallbackRebaseInfo {

    void onData(Map<SyncTypeID, SyncTypeIDInfo> syncTypeIDInfoMap);

    void onSuccess();

    void onError(ResultCode resultCode);
}
