package com.alibaba.android.enhance.svg;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * A shape or group inside an svg element: it has no view of its own; the svg element's view asks
 * it to draw itself onto its canvas and which element a touch hits. Coordinates are scaled by the
 * screen density (mScale).
 */
public abstract class AbstractSVGVirtualComponent extends WXVContainer<ViewGroup> {

    protected float mScale;

    public AbstractSVGVirtualComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        mScale = getContext() == null ? 1f : getContext().getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean isVirtualComponent() {
        return true;
    }

    public abstract void draw(Canvas canvas, Paint paint, float opacity);

    /** Draws within the clip bound; without one as draw(canvas, paint, opacity). */
    public void draw(Canvas canvas, Paint paint, float opacity, @Nullable RectF clipBound) {
        draw(canvas, paint, opacity);
    }

    @Nullable
    public abstract Path getPath(Canvas canvas, Paint paint);

    /** The element at the point (x, y in src), or null when the point misses it. */
    @Nullable
    public abstract AbstractSVGVirtualComponent hitTest(float[] src);

    /** Asks the svg element that holds this one to draw again. */
    protected void markUpdated() {
        WXComponent component = this;
        while (component != null) {
            if (!component.isVirtualComponent()) {
                View host = component.getHostView();
                if (host != null) {
                    host.invalidate();
                }
                return;
            }
            component = component.getParent();
        }
    }
}
