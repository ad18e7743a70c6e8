/*
 * Carries the code and message that CipherDB returns instead of throwing.
 */
package com.taobao.android.cipherdb;

public class CipherDBError {
    public int errorCode;
    public String errorMsg;

    public CipherDBError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
