/* Stand-in for the weex engine's WXGesture (outside SDK, rendering engine): the touch listener through which a
 * component's view reports gestures (pan, swipe, long press) as component events. The engine is a plain stand-in:
 * no gesture is recognised and no touch is consumed. */
package com.taobao.weex.ui.view.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.weex.ui.component.WXComponent;

public class WXGesture implements View.OnTouchListener {
    private final WXComponent component;

    public WXGesture(WXComponent component, Context context) {
        this.component = component;
    }

    public WXComponent getComponent() {
        return component;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
