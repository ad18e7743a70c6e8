/* Stand-in for the browser kernel's SslErrorHandler (outside SDK): wraps the android.webkit SslErrorHandler. */
package com.uc.webview.export;

public class SslErrorHandler {
    private final android.webkit.SslErrorHandler mBase;

    public SslErrorHandler(android.webkit.SslErrorHandler base) {
        mBase = base;
    }

    public void proceed() {
        if (mBase != null) {
            mBase.proceed();
        }
    }

    public void cancel() {
        if (mBase != null) {
            mBase.cancel();
        }
    }
}
