/*
 * Draws an svg shape's path onto the host canvas and tests touch points against it. Its fill
 * colour, stroke colour and stroke width come from the script's properties, and each setter asks
 * the enclosing svg view to redraw. Subclasses supply the path, and draw takes the rect-based path
 * when a clip bound is given. It then paints the fill and after it the stroke, each with its
 * colour's alpha scaled by the opacity.
 */
package com.alibaba.android.enhance.svg;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import androidx.annotation.Nullable;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * A shape that draws its path: filled (black unless its fill says otherwise, "none" for no fill)
 * and stroked when it has a stroke colour, both with its opacity.
 */
public abstract class RenderableSVGVirtualComponent extends AbstractSVGVirtualComponent {

    /**
     * Null means no fill, as set by a fill of "none".
     */
    private Integer mFillColor = Color.BLACK;
    private Integer mStrokeColor;
    /**
     * Kept in unscaled units; draw multiplies it by mScale, so 2 at density 3 strokes 6 px.
     */
    private float mStrokeWidth = 1f;

    public RenderableSVGVirtualComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @WXComponentProp(name = "fill")
    public void setFill(String fill) {
        mFillColor = parseColor(fill, Color.BLACK);
        markUpdated();
    }

    @WXComponentProp(name = "stroke")
    public void setStroke(String stroke) {
        // With no fallback, a missing or unreadable stroke leaves the shape unstroked.
        mStrokeColor = parseColor(stroke, null);
        markUpdated();
    }

    @WXComponentProp(name = "strokeWidth")
    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
        markUpdated();
    }

    /** The path within a bounding rect; the plain path unless the shape depends on the rect. */
    @Nullable
    public Path getPath(Canvas canvas, Paint paint, RectF rect) {
        return getPath(canvas, paint);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float opacity) {
        draw(canvas, paint, opacity, null);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float opacity, @Nullable RectF clipBound) {
        Path path = clipBound == null ? getPath(canvas, paint) : getPath(canvas, paint, clipBound);
        if (path == null) {
            return;
        }
        // Opacity is clamped to 0..1 and turned into 0..255, e.g. 0.5 gives Math.round(127.5) =
        // 128.
        int alpha = Math.round(Math.max(0f, Math.min(1f, opacity)) * 255);
        if (mFillColor != null) {
            // The paint comes from the caller, so it is reset to keep settings from earlier
            // drawing from carrying over.
            paint.reset();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(mFillColor);
            // The colour's own alpha is scaled, so a colour with alpha 128 at opacity 0.5 gives
            // 128 * 128 / 255 = 64.
            paint.setAlpha(Color.alpha(mFillColor) * alpha / 255);
            canvas.drawPath(path, paint);
        }
        if (mStrokeColor != null && mStrokeWidth > 0) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mStrokeWidth * mScale);
            paint.setColor(mStrokeColor);
            paint.setAlpha(Color.alpha(mStrokeColor) * alpha / 255);
            canvas.drawPath(path, paint);
        }
    }

    @Nullable
    @Override
    public AbstractSVGVirtualComponent hitTest(float[] src) {
        // Called with a null canvas and paint, so a subclass's getPath must not need them here;
        // the stroke is not part of the hit area.
        Path path = getPath(null, null);
        if (path == null || src == null || src.length < 2) {
            return null;
        }
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        Region region = new Region();
        // Region.setPath needs a clip region, and the path's bounds rounded outward to whole
        // pixels keep the fill inside it; the touch point is rounded to the nearest pixel.
        region.setPath(path, new Region((int) Math.floor(bounds.left), (int) Math.floor(bounds.top),
            (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom)));
        return region.contains(Math.round(src[0]), Math.round(src[1])) ? this : null;
    }

    @Nullable
    private static Integer parseColor(@Nullable String color, @Nullable Integer defaultColor) {
        if (color == null || color.trim().isEmpty()) {
            return defaultColor;
        }
        if ("none".equals(color.trim())) {
            return null;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
