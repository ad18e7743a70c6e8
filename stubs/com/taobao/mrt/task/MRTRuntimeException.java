/* Stand-in for the on-device compute runtime's error (outside SDK): an error code and its message. */
package com.taobao.mrt.task;

public class MRTRuntimeException extends Exception {

    public final int errorCode;

    public MRTRuntimeException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
