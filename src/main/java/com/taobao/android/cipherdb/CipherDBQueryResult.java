package com.taobao.android.cipherdb;

/**
 * CipherDB sets exactly one field: an error with a null result set, or a null error with a result
 * set.
 */
public class CipherDBQueryResult {
    /**
    * public instance variable to hold the status of the last query
    */
    public CipherDBError cipherDBError;
    public CipherResultSet cipherResultSet;

    public CipherDBQueryResult(CipherDBError cipherDBError, CipherResultSet cipherResultSet) {
        this.cipherDBError = cipherDBError;
        this.cipherResultSet = cipherResultSet;
    }
}
