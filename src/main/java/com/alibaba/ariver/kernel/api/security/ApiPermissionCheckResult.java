package com.alibaba.ariver.kernel.api.security;

/**
 * Outcome of checking a page's right to call an API.
 */
public enum ApiPermissionCheckResult {
    ALLOW(true),
    DENY(false),
    IGNORE(true);

    private final boolean mSuccess;

    ApiPermissionCheckResult(boolean success) {
        mSuccess = success;
    }

    public boolean isSuccess() {
        return mSuccess;
    }
}
