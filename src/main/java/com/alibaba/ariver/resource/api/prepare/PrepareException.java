package com.alibaba.ariver.resource.api.prepare;

/**
 * Why a launch's preparation failed: an error code and message, with the failure behind it.
 */
public class PrepareException extends Exception {
    private final String mCode;

    public PrepareException(String code, String message, Throwable cause) {
        super(message, cause);
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }
}
