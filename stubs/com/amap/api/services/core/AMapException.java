/* Stand-in for the map search SDK's AMapException (outside SDK, a map service): a failed search, and the result
 * codes that searches answer with (CODE_AMAP_SUCCESS when one succeeded). */
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;

    private int mErrorCode;

    public AMapException(String message) {
        super(message);
    }

    public AMapException(String message, int errorCode) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
