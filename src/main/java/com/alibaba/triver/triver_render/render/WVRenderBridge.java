package com.alibaba.triver.triver_render.render;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;

/**
 * The channel from native code into a page's web render: it belongs to the page and the render that made it.
 */
public class WVRenderBridge implements RenderBridge {
    private final Page mPage;
    private final WVRenderImpl mRender;

    public WVRenderBridge(Page page, WVRenderImpl render) {
        mPage = page;
        mRender = render;
    }

    public Page getPage() {
        return mPage;
    }

    public WVRenderImpl getRender() {
        return mRender;
    }
}
