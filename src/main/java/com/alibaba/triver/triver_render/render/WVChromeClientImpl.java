package com.alibaba.triver.triver_render.render;

import android.os.Handler;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;

/**
 * The browser-UI client of a page's web render: the web container's client (which takes the page's bridge calls),
 * made for the page with the engine's native bridge, the render's bridge and the handler of the render channel.
 */
public class WVChromeClientImpl extends WVUCWebChromeClient {
    private final Page mPage;
    private final NativeBridge mNativeBridge;
    private final RenderBridge mRenderBridge;
    private final Handler mRenderChannelHandler;

    public WVChromeClientImpl(Page page, NativeBridge nativeBridge, RenderBridge renderBridge, Handler renderChannelHandler) {
        super(page != null && page.getApp() != null && page.getApp().getAppContext() != null
                ? page.getApp().getAppContext().getContext() : null);
        mPage = page;
        mNativeBridge = nativeBridge;
        mRenderBridge = renderBridge;
        mRenderChannelHandler = renderChannelHandler;
    }
}
