package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import com.alibaba.mobile.tinycanvas.misc.TinyAppEnv;

/**
 * Where a canvas's drawing data is traced to: the app, session and page the canvas draws for.
 */
public class TriverCanvasDataTrace {
    public final TinyAppEnv tinyAppEnv;

    public TriverCanvasDataTrace(TinyAppEnv tinyAppEnv) {
        this.tinyAppEnv = tinyAppEnv;
    }
}
