package com.alibaba.triver.triver_render.view.canvas.tinyapp;

/**
 * The trace plugin the canvas engine reports its errors to (registered by CanvasBooter).
 */
public class ExceptionTraceImpl {
}
