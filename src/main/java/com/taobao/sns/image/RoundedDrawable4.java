/*
 * Drawable that draws a bitmap clipped to a rounded rectangle whose four corners may each have
 * their own radius. The path is built at construction and rebuilt on every bounds change. draw
 * only fills that path with the inherited paint.
 */
package com.taobao.sns.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import in.srain.cube.image.drawable.RoundedDrawable;

public class RoundedDrawable4 extends RoundedDrawable {

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }

    Path mPath;

    private float[] mRadius;

    public RoundedDrawable4(Bitmap bitmap, float cornerRadius) {
        super(bitmap, cornerRadius);
        mRadius = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        init();
    }

    public RoundedDrawable4(Bitmap bitmap, float[] topClockWiseRadius) {
        // Zero is passed to the parent because the corner shape comes from mPath, not from the
        // parent's single radius.
        super(bitmap, 0);
        mRadius = topClockWiseRadius;
        init();
    }

    private void init() {
        mPath = new Path();
        reset();
    }

    private void reset() {
        mPath.reset();
        // 四个角按顺时针各取 x、y 两个半径
        float[] outerR = {mRadius[0], mRadius[0], mRadius[1], mRadius[1], mRadius[2], mRadius[2],
                mRadius[3], mRadius[3]};
        mPath.addRoundRect(mRect, outerR, Path.Direction.CW);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        reset();
    }
}
