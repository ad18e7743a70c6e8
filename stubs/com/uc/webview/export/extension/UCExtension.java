/* Stand-in for the browser kernel's extension of a web view (outside SDK): WebView.getUCExtension() gives none on android.webkit; the members callers name are here. */
package com.uc.webview.export.extension;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class UCExtension {
    private UCClient mClient;
    private boolean mIsPreRender;

    public void setClient(UCClient client) {
        mClient = client;
    }

    public void setIsPreRender(boolean isPreRender) {
        mIsPreRender = isPreRender;
    }

    public boolean getCurrentPageSnapshot(Rect srcRect, Rect destRect, Bitmap bitmap, boolean isPageSize, int type) {
        return false;
    }
}
