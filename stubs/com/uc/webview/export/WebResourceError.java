/* Stand-in for the browser kernel's WebResourceError (outside SDK): the error code and description of android.webkit's. */
package com.uc.webview.export;

public class WebResourceError {
    private final int mErrorCode;
    private final CharSequence mDescription;

    public WebResourceError(int errorCode, CharSequence description) {
        mErrorCode = errorCode;
        mDescription = description;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public CharSequence getDescription() {
        return mDescription;
    }
}
