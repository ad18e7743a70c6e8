/*
 * Default page-view behaviour where every method first reads the shared static $ipChange field.
 * When that field is null, each method does nothing and returns a fixed default: false, 0 or null.
 * When it is set, the call is forwarded to ipc$dispatch with a string naming the method and its
 * JVM type signature, plus an argument array whose first element is this. The dispatcher's return
 * value is cast or unboxed to the declared return type.
 */
package com.taobao.pha.core.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;

import com.android.alibaba.ip.runtime.IpChange;

public abstract class AbstractPageView implements IPageView {
    /**
     * Read once into a local in each method, so a single call sees one consistent value even if
     * the field changes meanwhile.
     */
    public static transient volatile IpChange $ipChange;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        // The two int arguments are boxed into Integer objects so they fit the Object array.
        ipChange.ipc$dispatch("onActivityResult.(IILandroid/content/Intent;)V", new Object[]{this, new Integer(requestCode), new Integer(resultCode), data});
    }

    public boolean acceptPullRefresh() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return false;
        }
        // The dispatcher must return a Boolean here. Any other type throws ClassCastException, and
        // null throws NullPointerException on unboxing.
        return ((Boolean) ipChange.ipc$dispatch("acceptPullRefresh.()Z", new Object[]{this})).booleanValue();
    }

    public int getScrollY() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return 0;
        }
        // Casting to Number rather than Integer lets any numeric return be narrowed by intValue.
        return ((Number) ipChange.ipc$dispatch("getScrollY.()I", new Object[]{this})).intValue();
    }

    public void evaluateJavaScript(String script) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("evaluateJavaScript.(Ljava/lang/String;)V", new Object[]{this, script});
    }

    public Bitmap getPageSnapshot() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return null;
        }
        // Unlike the unboxing methods, a null result from the dispatcher passes through unchanged.
        return (Bitmap) ipChange.ipc$dispatch("getPageSnapshot.()Landroid/graphics/Bitmap;", new Object[]{this});
    }

    public void loadUrl(String url, String postData) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("loadUrl.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, url, postData});
    }

    public void onConfigurationChange(Configuration config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("onConfigurationChange.(Landroid/content/res/Configuration;)V", new Object[]{this, config});
    }

    public boolean onBackPressed() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("onBackPressed.()Z", new Object[]{this})).booleanValue();
    }

    public void reload() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("reload.()V", new Object[]{this});
    }

    public void setPageViewListener(IPageView.IPageViewListener pageViewListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        // The nested listener type appears as IPageView$IPageViewListener, the JVM binary name
        // form used in these signature strings.
        ipChange.ipc$dispatch("setPageViewListener.(Lcom/taobao/pha/core/view/IPageView$IPageViewListener;)V", new Object[]{this, pageViewListener});
    }
}
