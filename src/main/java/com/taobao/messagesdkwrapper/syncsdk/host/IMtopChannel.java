package com.taobao.messagesdkwrapper.syncsdk.host;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.syncsdk.model.ResultCodeStringCallback;

import java.util.Map;

/**
 * Host network channel of the sync SDK: sends one gateway request and answers with its text.
 */
@Keep
public interface IMtopChannel {

    void startRequest(String api, String version, Map<String, String> params, boolean needEcode, ResultCodeStringCallback callback);
}
