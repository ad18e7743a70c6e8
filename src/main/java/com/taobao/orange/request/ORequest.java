package com.taobao.orange.request;

import anetwork.channel.Response;

import java.util.List;
import java.util.Map;

/**
 * A synchronous request of the config center with its outcome: success, or an error code and
 * message.
 */
public abstract class ORequest<T> {

    public boolean mIsSucess = false;
    public int mErrorCode = 8002;
    public String mErrorMsg;

    public abstract T syncRequest();

    /**
     * The charset of the answer's Content-Type header, UTF-8 without one.
     */
    public String getContentType(Response response) {
        Map<String, List<String>> headers = response.getConnHeadFields();
        if (headers != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (entry.getKey() == null || !"content-type".equalsIgnoreCase(entry.getKey()) || entry.getValue() == null) {
                    continue;
                }
                for (String value : entry.getValue()) {
                    for (String part : value.split(";")) {
                        part = part.trim();
                        if (part.toLowerCase().startsWith("charset=")) {
                            return part.substring("charset=".length());
                        }
                    }
                }
            }
        }
        return "utf-8";
    }
}
