package com.alibaba.ariver.resource.api.appinfo;

import java.util.Map;

/**
 * An app-info update failed: the server's (or the container's) error code and message, with its
 * extra error info.
 */
public class UpdateAppException extends Exception {
    private final String mCode;
    private final Map<String, String> mExtras;

    public UpdateAppException(String code, String message) {
        this(code, message, null);
    }

    public UpdateAppException(String code, String message, Map<String, String> extras) {
        super(message);
        mCode = code;
        mExtras = extras;
    }

    public String getCode() {
        return mCode;
    }

    public Map<String, String> getExtras() {
        return mExtras;
    }
}
