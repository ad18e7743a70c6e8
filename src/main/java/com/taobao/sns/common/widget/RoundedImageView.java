/*
 * Draws a CubeImageView clipped to a circle that fits its smaller side.
 */
package com.taobao.sns.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import in.srain.cube.image.CubeImageView;

/**
 * A CubeImageView drawn inside a circle (the login avatar).
 */
public class RoundedImageView extends CubeImageView {

    private final Path mClipPath = new Path();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the smaller side: a 100 by 60 view gets radius 30, centred at (50,
        // 30).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        mClipPath.reset();
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // The path is reset above so only the current circle clips; restore then lifts the clip so
        // later drawing is not cut.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
