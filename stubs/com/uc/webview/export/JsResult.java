/* Stand-in for the browser kernel's JsResult (outside SDK): wraps the android.webkit JsResult of the page's dialog. */
package com.uc.webview.export;

public class JsResult {
    private final android.webkit.JsResult mBase;

    public JsResult(android.webkit.JsResult base) {
        mBase = base;
    }

    public final void cancel() {
        if (mBase != null) {
            mBase.cancel();
        }
    }

    public final void confirm() {
        if (mBase != null) {
            mBase.confirm();
        }
    }
}
