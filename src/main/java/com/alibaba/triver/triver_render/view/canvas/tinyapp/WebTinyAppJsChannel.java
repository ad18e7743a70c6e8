package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import java.lang.ref.WeakReference;

/**
 * The channel a canvas answers the page's scripts through: the embed view it draws in, held weakly
 * so that the canvas does not keep a closed page alive.
 */
public class WebTinyAppJsChannel {
    public final WeakReference<EmbedGCanvasView> embedView;

    public WebTinyAppJsChannel(WeakReference<EmbedGCanvasView> embedView) {
        this.embedView = embedView;
    }
}
