/*
 * Loading spinner that draws three arcs and turns them one full circle every ROUND_DURATION
 * milliseconds while running. start records the start time and schedules run through scheduleSelf.
 * Each run invalidates this drawable and the given ImageView, then schedules itself again
 * FRAME_DELAY ms later, until stop clears mRunning and unschedules. draw computes the angle from
 * elapsed uptime rather than counting frames, so late frames do not slow the rotation.
 */
package in.srain.cube.ptr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.ImageView;

/**
 * 下拉头部的加载动画：三段圆弧绕中心匀速旋转，颜色可设置。
 */
public class ISLoadingDrawable extends Drawable implements Animatable, Runnable {

    private static final long FRAME_DELAY = 16;
    private static final int ROUND_DURATION = 1000;

    private final ImageView mImageView;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final int mSize;
    private boolean mRunning;
    private long mStartTime;

    public ISLoadingDrawable(Context context, ImageView imageView) {
        mImageView = imageView;
        float density = context.getResources().getDisplayMetrics().density;
        // Intrinsic size is 20dp and the stroke 2dp; at density 3.0 that is 60 px and 6 px.
        mSize = (int) (20 * density);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(2 * density);
        mPaint.setColor(0xFF999999);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void start() {
        // A repeated start is ignored, which keeps the original start time and avoids a second
        // chain of scheduled frames.
        if (mRunning) {
            return;
        }
        mRunning = true;
        mStartTime = SystemClock.uptimeMillis();
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
        invalidateSelf();
    }

    @Override
    public void stop() {
        mRunning = false;
        unscheduleSelf(this);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void run() {
        // A frame already queued when stop ran exits here without rescheduling, ending the loop.
        if (!mRunning) {
            return;
        }
        invalidateSelf();
        // The ImageView passed to the constructor is invalidated as well, and may be null.
        if (mImageView != null) {
            mImageView.invalidate();
        }
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The oval is inset by a full stroke width on every side: a 60 px box with a 6 px stroke
        // draws the oval from 6 to 54.
        float inset = mPaint.getStrokeWidth();
        mOval.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
        float rotation = 0;
        if (mRunning) {
            // Example: 1250 ms after start, 250 ms remain after the modulo, and 250 * 360 / 1000
            // gives 90 degrees. When stopped, the arcs are drawn unrotated.
            rotation = (SystemClock.uptimeMillis() - mStartTime) % ROUND_DURATION * 360f / ROUND_DURATION;
        }
        canvas.save();
        canvas.rotate(rotation, mOval.centerX(), mOval.centerY());
        for (int i = 0; i < 3; i++) {
            // The arcs start at 0, 120 and 240 degrees and each sweeps 80, leaving three 40-degree
            // gaps.
            canvas.drawArc(mOval, i * 120, 80, false, mPaint);
        }
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
