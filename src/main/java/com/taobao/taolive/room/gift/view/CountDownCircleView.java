/*
 * Draws a circular countdown: a ring, a progress arc that grows clockwise from the top, and the
 * remaining whole seconds as centred text. initTimer builds one TCountDownTimer. Its ticks move
 * the arc forward one degree at a time, and every mIntervalToCount ticks they lower the shown
 * seconds. At zero the view resets itself and calls OnTimerUpListener. onMeasure derives the
 * centre and radius that onDraw uses, so nothing is drawn until a nonzero size has been measured.
 */
package com.taobao.taolive.room.gift.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.utils.TCountDownTimer;

public class CountDownCircleView extends TextView {
    /**
     * When this is not null, every method below forwards its call and arguments to it, keyed by a
     * name-and-signature string, and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * The setters change these colours for this instance only.
     */
    private int mCircleColor = Color.parseColor("#eeeeee");
    private int mProgressLineColor = Color.parseColor("#999999");


    private Paint mCirclePaint;
    /**
     * Stroke width in pixels, shared by the ring and the arc; onMeasure subtracts it from the
     * diameter when it computes mRadius.
     */
    private int mCircleWidth = 10;
    private int mRadius = 0;
    private int mWidth = 0;
    private int mHeight = 0;
    private int mCenter = 0;
    /**
     * Arc length in degrees, drawn by drawProgressLine; onTick moves it forward, and restart and
     * onFinish set it back to 0.
     */
    public int mSweepAngle = 0;
    public int mCircleTime = 60;//倒计时总秒数
    public int mIntervalToCount = 6;//每秒经过tick次数
    /**
     * Ticks left before the shown seconds drop again; it is refilled from mIntervalToCount each
     * time they drop.
     */
    public int mAcIntervalToCount = 6;
    /**
     * Seconds currently shown as text; it starts at mCircleTime and counts down to 0.
     */
    public int mAcCountDownInterval = 60;

    private RectF mProgressLineRect;
    /**
     * Set once the timer exists; after that, initTimer calls restart instead of building a new
     * timer.
     */
    private boolean isInited = false;
    private boolean isStart = false;
    public TCountDownTimer timer;
    public OnTimerUpListener mOnTimeUpListener;

    public CountDownCircleView(Context context) {
        super(context);
        initPaint();
        initText();
    }

    public CountDownCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        initText();
    }

    public CountDownCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
        initText();
    }

    /**
     * Updates the paint at once, but mRadius keeps using the old width until the next onMeasure.
     */
    public void setCircleWidth(int width) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setCircleWidth.(I)V", new Object[]{this, new Integer(width)});
            return;
        }
        mCircleWidth = width;
        mCirclePaint.setStrokeWidth(mCircleWidth);
    }

    public void setOnTimeUpListener(OnTimerUpListener l) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setOnTimeUpListener.(Lcom/taobao/taolive/room/gift/view/CountDownCircleView$OnTimerUpListener;)V", new Object[]{this, l});
            return;
        }
        mOnTimeUpListener = l;
    }

    /**
     * Runs from every constructor; STROKE style makes both the ring and the arc outlines only, and
     * this one Paint is recoloured before each draw.
     */
    private void initPaint() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("initPaint.()V", new Object[]{this});
            return;
        }
        //定义圆环
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(mCircleWidth);
    }

    private void initText() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("initText.()V", new Object[]{this});
        } else {
            // Centres the seconds text inside the ring.
            setGravity(Gravity.CENTER);
        }
    }

    public void setCircleColor(int color) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setCircleColor.(I)V", new Object[]{this, new Integer(color)});
            return;
        }
        mCircleColor = color;
    }

    public void setProgressLineColor(int color) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setProgressLineColor.(I)V", new Object[]{this, new Integer(color)});
            return;
        }
        mProgressLineColor = color;
    }

    /**
     * Only the first call uses countDownInterval; any later call goes to restart, which reuses the
     * total from the first call.
     */
    public void initTimer(int countDownInterval) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("initTimer.(I)V", new Object[]{this, new Integer(countDownInterval)});
        } else if (isInited) {
            restart();
        } else {
            // Shows the full seconds before the first tick arrives.
            setText(countDownInterval + "");
            mCircleTime = countDownInterval;
            mAcCountDownInterval = countDownInterval;
            int millTime = mCircleTime * 1000;
            // Spreads the total over about 360 ticks so the arc gains one degree per tick; the +1
            // keeps interval at least 1, so the next line never divides by zero, even for a total
            // of 0.
            int interval = millTime / 360 + 1;
            // For 60 seconds: millTime 60000, interval 60000/360+1 = 167 ms, and 1000/167+1 = 6
            // ticks per shown second.
            mIntervalToCount = 1000 / interval + 1;
            mAcIntervalToCount = mIntervalToCount;
            timer = new TCountDownTimer(millTime, interval) {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onTick(long millisUntilFinished) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onTick.(J)V", new Object[]{this, new Long(millisUntilFinished)});
                        return;
                    }
                    // Holds the sweep at a full circle once it passes 360.
                    if (mSweepAngle > 360) {
                        mSweepAngle = 360;
                    } else {
                        mSweepAngle++;
                    }
                    // Schedules onDraw so the longer arc is painted.
                    invalidate();
                    // On the last tick of a shown second, lower the seconds by one, but never
                    // above the time left rounded up: with 59500 ms left, (59500+999)/1000 = 60,
                    // so min(59, 60) = 59.
                    if (mAcIntervalToCount <= 1) {
                        mAcCountDownInterval = Math.min(mAcCountDownInterval - 1, (int) ((millisUntilFinished + 999) / 1000));
                        if (mAcCountDownInterval == 0) {
                            // Reaching 0 stops the timer and runs onFinish directly, without
                            // waiting for the timer's own finish.
                            timer.cancel();
                            onFinish();
                            return;
                        }
                        mAcIntervalToCount = mIntervalToCount;
                        setText(mAcCountDownInterval + "");
                        return;
                    }
                    mAcIntervalToCount--;
                }

                @Override
                public void onFinish() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onFinish.()V", new Object[]{this});
                        return;
                    }
                    // Puts the view back to its starting state, full seconds and an empty arc,
                    // before the listener is told.
                    setText(mCircleTime + "");
                    mAcCountDownInterval = mCircleTime;
                    mAcIntervalToCount = mIntervalToCount;
                    mSweepAngle = 0;
                    isStart = false;
                    if (mOnTimeUpListener != null) {
                        mOnTimeUpListener.onFinish();
                    }
                }
            };
            timer.start();
            isInited = true;
            isStart = true;
        }
    }

    /**
     * Throws if initTimer was never called. The sweep and the displayed seconds are reset here
     * and in onFinish.
     */
    public void restart() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("restart.()V", new Object[]{this});
        } else if (timer == null) {
            throw new RuntimeException("method initTimer(int countDownInterval) didn't called before restart()");
        } else {
            // Stops the running countdown before the counters are reset and a new full run starts.
            timer.cancel();
            mAcCountDownInterval = mCircleTime;
            mAcIntervalToCount = mIntervalToCount;
            mSweepAngle = 0;
            setText(mCircleTime + "");
            timer.start();
            isInited = true;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            return;
        }
        // The ring is drawn first, the arc over it, and then TextView draws the seconds on top.
        drawCircle(canvas);
        drawProgressLine(canvas);
        super.onDraw(canvas);
    }

    private void drawCircle(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("drawCircle.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
        } else if (mCenter > 0) {
            mCirclePaint.setColor(mCircleColor);
            canvas.drawCircle(mCenter, mCenter, mRadius, mCirclePaint);
        }
    }

    private void drawProgressLine(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("drawProgressLine.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
        } else if (mWidth > 0) {
            // The rectangle is built from the latest measured size and reused until the next
            // measure.
            if (mProgressLineRect == null) {
                mProgressLineRect = new RectF(mCenter - mRadius, mCenter - mRadius, mCenter + mRadius, mCenter + mRadius);
            }
            mCirclePaint.setColor(mProgressLineColor);
            // -90 degrees starts the arc at the top, a positive sweep grows clockwise, and false
            // leaves out lines to the centre.
            canvas.drawArc(mProgressLineRect, -90, (float) mSweepAngle, false, mCirclePaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each helper keeps the spec size for AT_MOST and EXACTLY and gives 0 otherwise, and the
        // result replaces the size that super measured.
        int height = measureHeight(heightMeasureSpec);
        int width = measureWidth(widthMeasureSpec);
        setMeasuredDimension(width, height);
        // Both mWidth and mHeight end up as the smaller measured side, so the ring fits a square
        // anchored at the top-left.
        mWidth = height;
        mHeight = width;
        if (mHeight > mWidth) {
            mHeight = mWidth;
        } else {
            mWidth = mHeight;
        }
        // The radius reaches the middle of the stroke, so the outer edge meets the side: for 100
        // px and a 10 px stroke, a radius of 45 and a centre of 50 reach 50+45+5 = 100.
        mRadius = (mWidth - mCircleWidth) / 2;
        mCenter = mWidth / 2;
        // Makes drawProgressLine rebuild its rectangle for the new size.
        mProgressLineRect = null;
    }

    private int measureWidth(int pWidthMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("measureWidth.(I)I", new Object[]{this, new Integer(pWidthMeasureSpec)})).intValue();
        }
        int widthSize = 0;
        int widthMode = MeasureSpec.getMode(pWidthMeasureSpec);
        int width = MeasureSpec.getSize(pWidthMeasureSpec);
        // Integer.MIN_VALUE is MeasureSpec.AT_MOST and 1073741824 is EXACTLY. AT_MOST takes the
        // spec size. UNSPECIFIED gives 0.
        if (widthMode == Integer.MIN_VALUE) {
            widthSize = width;
        } else if (widthMode == 1073741824) {
            widthSize = width;
        }
        return widthSize;
    }

    private int measureHeight(int pHeightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("measureHeight.(I)I", new Object[]{this, new Integer(pHeightMeasureSpec)})).intValue();
        }
        int heightMode = MeasureSpec.getMode(pHeightMeasureSpec);
        int height = MeasureSpec.getSize(pHeightMeasureSpec);
        // Height follows the width rule: the size is kept for AT_MOST and EXACTLY, and anything
        // else gives 0.
        if (heightMode == Integer.MIN_VALUE) {
        } else if (heightMode != 1073741824) {
            height = 0;
        }
        return height;
    }

    /**
     * Called from CountDownGiftView.onDestroy; afterwards the listener is null, so a later
     * onFinish notifies no one.
     */
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        if (timer != null) {
            timer.cancel();
        }
        mOnTimeUpListener = null;
    }

    /**
     * Gives the forwarding object access to the TextView versions of onDraw and onMeasure, chosen
     * by the hash of the name string; any other name throws InstantReloadException.
     */
    public static Object ipc$super(CountDownCircleView view, String name, Object... args) {
        try {
            int hashCode = name.hashCode();
            if (hashCode == -1117127205) {
                view.super$onDraw((Canvas) args[0]);
                return null;
            }
            if (hashCode == 650865254) {
                view.super$onMeasure(((Number) args[0]).intValue(), ((Number) args[1]).intValue());
                return null;
            }
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/taolive/room/gift/view/CountDownCircleView"));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Called from the timer's onFinish after the view has reset itself.
     */
    public interface OnTimerUpListener {
        void onFinish();
    }

    /**
     * Exposes TextView.onMeasure to the static ipc$super, which cannot make a super call itself.
     */
    private void super$onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void super$onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
