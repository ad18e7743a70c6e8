package com.taobao.messagesdkwrapper.messagesdk.model;

import androidx.annotation.Keep;

import java.util.Map;

/**
 * A gateway request the SDK asks the host to send: API name, version, parameters and flags.
 */
@Keep
public class MtopRequest {

    public String api;
    public String version;
    public Map<String, Object> params;
    public boolean needEcode;
    public boolean needSession;

    @Override
    public String toString() {
        return "MtopRequest{api='" + api + "', version='" + version + "', params=" + params
                + ", needEcode=" + needEcode + ", needSession=" + needSession + "}";
    }
}
