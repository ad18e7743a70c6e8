/* Stand-in for the on-device compute SDK's error (outside SDK): an error code and its message. */
package com.tmall.android.dai;

public class DAIError {

    public final int errorCode;

    public final String errorMessage;

    public DAIError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "DAIError{errorCode=" + errorCode + ", errorMessage=" + errorMessage + "}";
    }
}
