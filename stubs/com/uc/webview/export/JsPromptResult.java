/* Stand-in for the browser kernel's JsPromptResult (outside SDK): wraps the android.webkit JsPromptResult of a prompt(). */
package com.uc.webview.export;

public class JsPromptResult extends JsResult {
    private final android.webkit.JsPromptResult mBase;

    public JsPromptResult(android.webkit.JsPromptResult base) {
        super(base);
        mBase = base;
    }

    public final void confirm(String result) {
        if (mBase != null) {
            mBase.confirm(result);
        }
    }
}
