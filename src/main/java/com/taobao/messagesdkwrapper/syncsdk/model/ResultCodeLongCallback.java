package com.taobao.messagesdkwrapper.syncsdk.model;

import androidx.annotation.Keep;

/**
 * Receives the outcome of a sync SDK call and the number it gives.
 */
@Keep
public interface ResultCodeLongCallback {

    void run(ResultCode resultCode, long data);
}
