/* Stand-in for the mini-app canvas engine's listener (outside SDK; plain stand-in): told of a canvas's life and frames. */
package com.alibaba.mobile.tinycanvas.widget;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

public interface TinyCanvasListener {
    void onCanvasCreate();

    void onCanvasInit();

    void onCanvasChange();

    void onFrameSendFinish();

    void onFrameReceive();

    void onFrameRenderStart(String canvasType, boolean succeed);

    void onFrameRenderFinish(String canvasType, boolean succeed);

    void onResume();

    void onPause();

    void onDispose();

    void onGestureEvent(View view, String eventType, JSONObject eventData);
}
