package com.taobao.messagesdkwrapper.syncsdk.model;

import androidx.annotation.Keep;

/**
 * Receives the outcome of a sync SDK call and the text it gives.
 */
@Keep
public interface ResultCodeStringCallback {

    void run(ResultCode resultCode, String data);
}
