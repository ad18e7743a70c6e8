package com.taobao.android.cipherdb;

/**
 * CipherDB returns a null cipherDBError on success.
 */
public class CipherDBUpdateResult {
    /**
     * public instance variable to hold the status of the last update
     */
    public CipherDBError cipherDBError;

    public CipherDBUpdateResult(CipherDBError cipherDBError) {
        this.cipherDBError = cipherDBError;
    }
}
