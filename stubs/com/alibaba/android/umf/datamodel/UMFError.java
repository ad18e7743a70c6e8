/* Stand-in for the UMF framework's error (outside SDK): a code, a message and the cause, if any. */
package com.alibaba.android.umf.datamodel;

public class UMFError {
    public final String code;
    public final String message;
    public final Throwable cause;

    public UMFError(String code, String message) {
        this(code, message, null);
    }

    public UMFError(String code, String message, Throwable cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }
}
