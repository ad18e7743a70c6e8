package com.taobao.monitor.impl.data;

import android.view.View;

/**
 * Base of a web view kind: the progress is asked only of views that the kind recognises, others report 0.
 */
public abstract class AbsWebView implements IWebView {

    public abstract int getProgress(View view);

    @Override
    public int webViewProgress(View view) {
        if (!isWebView(view)) {
            return 0;
        }
        return getProgress(view);
    }
}
