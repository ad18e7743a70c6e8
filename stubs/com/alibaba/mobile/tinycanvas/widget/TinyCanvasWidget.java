/* Stand-in for the mini-app canvas engine's widget (outside SDK; a canvas is a rendering engine, plain stand-in): the canvas's listener and its drawing
 * object; nothing is drawn. */
package com.alibaba.mobile.tinycanvas.widget;

public class TinyCanvasWidget {
    private final GCanvasObject mGCanvasObject = new GCanvasObject();
    private TinyCanvasListener mListener;

    public void setListener(TinyCanvasListener listener) {
        mListener = listener;
    }

    public GCanvasObject getGCanvasObject() {
        return mGCanvasObject;
    }

    /** The drawing object behind a canvas: keeps the trace its data goes to. */
    public static class GCanvasObject {
        private Object mCanvasDataTrace;

        public void setCanvasDataTrace(Object canvasDataTrace) {
            mCanvasDataTrace = canvasDataTrace;
        }
    }
}
