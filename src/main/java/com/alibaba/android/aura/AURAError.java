package com.alibaba.android.aura;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * An error that a service or extension of a page reports: its type (0 a warning, 1 an error),
 * the domain that raised it (such as "AURANextRPCServiceDomain"), its code and message, and the
 * objects that come with it (the next-rpc answer under "NextRPCRemoteResponse", say).
 */
public class AURAError {
    public static final int TYPE_WARNING = 0;
    public static final int TYPE_ERROR = 1;

    private final int mType;
    private final String mDomain;
    private final String mCode;
    private final String mMessage;
    private Map<String, Object> mExtParams;

    public AURAError(int type, @NonNull String domain, @NonNull String code, @Nullable String message) {
        mType = type;
        mDomain = domain;
        mCode = code;
        mMessage = message;
    }

    public int getType() {
        return mType;
    }

    @NonNull
    public String getDomain() {
        return mDomain;
    }

    @NonNull
    public String getCode() {
        return mCode;
    }

    @Nullable
    public String getMessage() {
        return mMessage;
    }

    @Nullable
    public Map<String, Object> getExtParams() {
        return mExtParams;
    }

    public void setExtParams(@Nullable Map<String, Object> extParams) {
        mExtParams = extParams;
    }

    @Override
    public String toString() {
        return "AURAError{domain=" + mDomain + ", code=" + mCode + ", message=" + mMessage + "}";
    }
}
