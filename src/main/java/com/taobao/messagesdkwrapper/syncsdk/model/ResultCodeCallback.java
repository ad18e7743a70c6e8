package com.taobao.messagesdkwrapper.syncsdk.model;

import androidx.annotation.Keep;

/**
 * Receives the outcome of a sync SDK call.
 */
@Keep
public interface ResultCodeCallback {

    void run(ResultCode resultCode);
}
