/*
 * Unchecked exception carrying a native error code, which CipherDB converts into a CipherDBError.
 */
package com.taobao.android.cipherdb;

public class CipherDBException extends RuntimeException {

    public CipherDBException() {
    }

    public CipherDBException(String message) {
        super(message);
    }

    /**
     * Only the (int, String) constructor sets this; every other constructor leaves it at 0.
     */
    private int errorCode;

    public CipherDBException(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    public CipherDBException(int errorCode, String msg, Throwable cause) {
        super(msg, cause);
    }

    public int getErrorCode(){
        return errorCode;
    }
}
