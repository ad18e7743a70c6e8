/*
 * Adapts a view and an engine-side embed view to the UC webview's IEmbedView interface. getView
 * returns the view given to the constructor, and getSnapShot forwards to the engine embed view's
 * getSnapshot; the config is kept alongside them. When the static $ipChange holds a handler, both
 * methods pass the call, with their name-and-descriptor string and receiver, to its ipc$dispatch
 * and return that result instead.
 */
package com.alibaba.triver.triver_render.view;

import android.graphics.Bitmap;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.extension.EmbedViewConfig;
import com.uc.webview.export.extension.IEmbedView;

public class UCEmbedViewWrapper implements IEmbedView {

    public static transient volatile IpChange $ipChange;
    private View mRealView;
    private EmbedViewConfig mConfig;

    private com.alibaba.ariver.engine.api.embedview.IEmbedView mIEmbedView;

    public UCEmbedViewWrapper(View view, com.alibaba.ariver.engine.api.embedview.IEmbedView embedView, EmbedViewConfig config) {
        mRealView = view;
        mIEmbedView = embedView;
        mConfig = config;
    }

    @Override
    public View getView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View)ipChange.ipc$dispatch("getView.()Landroid/view/View;", new Object[]{this});
        }
        
        return mRealView;
    }

    @Override
    public Bitmap getSnapShot() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Bitmap)ipChange.ipc$dispatch("getSnapShot.()Landroid/graphics/Bitmap;", new Object[]{this});
        }
        
        return mIEmbedView.getSnapshot();
    }
}
