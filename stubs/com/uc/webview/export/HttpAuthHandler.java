/* Stand-in for the browser kernel's HttpAuthHandler (outside SDK): wraps the android.webkit HttpAuthHandler. */
package com.uc.webview.export;

public class HttpAuthHandler {
    private final android.webkit.HttpAuthHandler mBase;

    public HttpAuthHandler(android.webkit.HttpAuthHandler base) {
        mBase = base;
    }

    public boolean useHttpAuthUsernamePassword() {
        return mBase != null && mBase.useHttpAuthUsernamePassword();
    }

    public void proceed(String username, String password) {
        if (mBase != null) {
            mBase.proceed(username, password);
        }
    }

    public void cancel() {
        if (mBase != null) {
            mBase.cancel();
        }
    }
}
