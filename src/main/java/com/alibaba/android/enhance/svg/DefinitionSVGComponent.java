/*
 * Gives an SVG element that takes up its place in the virtual component tree but adds nothing to
 * output: both draw overloads do nothing, and it gives no path and no hit result.
 */
package com.alibaba.android.enhance.svg;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

public class DefinitionSVGComponent extends AbstractSVGVirtualComponent{

    public DefinitionSVGComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float opacity) {
        // definitions are never drawn directly
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float opacity, @Nullable RectF clipBound) {
        // definitions are never drawn directly
    }

    @Override
    public Path getPath(Canvas canvas, Paint paint) {
        // No geometry is built here, so callers get null rather than an empty Path.
        return null;
    }

    @Override
    public AbstractSVGVirtualComponent hitTest(float[] src) {
        // Null for every point, so a hit test never resolves to this node.
        return null;
    }
}
