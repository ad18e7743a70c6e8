/* Stand-in for the weex engine's WXGestureObservable (outside SDK, rendering engine): a view that hands its touches
 * to a component's gesture listener. */
package com.taobao.weex.ui.view.gesture;

public interface WXGestureObservable {
    void registerGestureListener(WXGesture wxGesture);

    WXGesture getGestureListener();
}
