/*
 * Makes a text view that, once a ripple color is set in XML, grows a filled circle from its center
 * over rippleDuration ms and then keeps that color as its background. startRipple sets the center
 * and the largest radius once the view is measured, and retries 1ms later if it is not. onDraw
 * turns elapsed time into a radius and reposts refreshTask every RATE_TIME ms until the duration
 * passes. Finishing a ripple clears canRipple, so a view ripples once; setVisibility(GONE) resets
 * the background and sets canRipple again when the color is nonzero. The text is drawn only while
 * canRipple is false and no ripple is running.
 */
package com.taobao.qui.cell;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

/**
 * 水波纹View
 */
public class CeRippleTextView extends TextView {
    public static transient volatile IpChange $ipChange;
    //是否可显示水波纹效果
    private boolean canRipple = false;

    /**
     * True from startRipple until onDraw finishes the ripple; while it is true, a second
     * startRipple does nothing.
     */
    private boolean isRippling = false;
    // 水波纹扩散时长
    private int rippleDuration = 200;
    /**
     * Fill color for the circle and the final background. It stays 0 unless the styled attribute
     * at index 0 is present.
     */
    private int rippleColor = 0x0000000;
    private Paint paint;
    // 记录时间
    private long rippleStartTime = 0;
    /**
     * Milliseconds since rippleStartTime, updated on each ripple frame in onDraw.
     */
    private long currentRippleTime = 0;
    // 最大扩散半径
    private float radiusMax = 0;
    // 中心点坐标
    private float x = -1;
    /**
     * With x, this is the ripple center, set by startRipple to half the measured size; both are -1
     * until the first start.
     */
    private float y = -1;
    /**
     * Posted from onDraw while a ripple is running; each run calls invalidate, which leads to the
     * next onDraw.
     */
    private Runnable refreshTask = new Runnable() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void run() {
            final IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("run.()V", new Object[]{this});
                return;
            }
            invalidate();
        }
    };
    /**
     * Retries startRipple after a call made before the view was measured.
     */
    private Runnable delayStartTask = new Runnable() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void run() {
            final IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("run.()V", new Object[]{this});
                return;
            }
            startRipple();
        }
    };

    /**
     * Delay in ms between redraw requests. With the default 200ms duration, that is up to 40 posts
     * per ripple.
     */
    private static final int RATE_TIME = 5;
    /**
     * Created on the constructing thread's Looper and used for both tasks; all its posts are
     * removed on detach.
     */
    private Handler canvasHandler = new Handler();

    public CeRippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 1 (R.attr.v_) is read as the duration, default 200ms. The ripple is enabled only
        // when index 0 (R.attr.v9) has a value, which also supplies the color.
        TypedArray typedArray
                = context.obtainStyledAttributes(attrs, new int[] {R.attr.v9, R.attr.v_});
        rippleDuration = typedArray.getInteger(1, 200);
        if (typedArray.hasValue(0)) {
            rippleColor = typedArray.getColor(0, 0x0000000);
            canRipple = true;
        }
        typedArray.recycle();
        // Anti-aliased fill so the circle edge is smooth.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(rippleColor);
    }

    /**
     * 设置波纹颜色
     */
    public void setRippleColor(int RippleColor) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRippleColor.(I)V", new Object[]{this, new Integer(RippleColor)});
            return;
        }
        // This changes the color but not canRipple, so it does not by itself enable a ripple on a
        // view built without the color attribute.
        this.rippleColor = RippleColor;
        paint.setColor(RippleColor);
    }

    public void startRipple() {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startRipple.()V", new Object[]{this});
            return;
        }
        // Disabled views ignore the request.
        if (!isEnabled()) {
            return;
        }
        if (canRipple && !isRippling) {
            // Half the measured size, using integer division. The radius reaches the farthest
            // corner plus 10px: a 200x100 view gives center (100, 50) and radiusMax = sqrt(10000 +
            // 2500) + 10 ≈ 121.8.
            x = getMeasuredWidth() / 2;
            y = getMeasuredHeight() / 2;
            // Widths under 4px leave x at 1 or less and count as unmeasured. In that case
            // delayStartTask retries after 1ms, and it repeats until a size is known.
            if (x > 1) {// 代表已被测量过
                radiusMax = (float)Math.sqrt(x * x + y * y) + 10;
                isRippling = true;
                invalidate();
            } else {
                canvasHandler.postDelayed(delayStartTask, 1);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setVisibility.(I)V", new Object[]{this, new Integer(visibility)});
            return;
        }
        // Going GONE clears the background left by the last ripple and rearms the ripple if the
        // color is nonzero.
        if (visibility == View.GONE) {
            setBackgroundColor(0);
            canRipple = rippleColor != 0;
        }
        super.setVisibility(visibility);
    }

    @Override
    public void draw(Canvas canvas) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("draw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            return;
        }
        // Only adds the dispatch check; the ripple work is in onDraw.
        super.draw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            return;
        }
        if (isRippling) {
            // The clock starts at the first frame drawn after startRipple, not at the startRipple
            // call itself.
            if (rippleStartTime == 0) {
                rippleStartTime = System.currentTimeMillis();
            }
            currentRippleTime = System.currentTimeMillis() - rippleStartTime;
            // After the duration, the first frame with canRipple still set keeps the color as
            // background and disarms further ripples. It still draws the full circle below. The
            // next frame, with canRipple now false, resets the state and draws the text.
            if (currentRippleTime >= rippleDuration) {
                if (canRipple) {
                    setBackgroundColor(rippleColor);
                    canRipple = false;
                } else {
                    // 水波纹播放完毕
                    rippleStartTime = 0;
                    currentRippleTime = 0;
                    isRippling = false;
                    super.onDraw(canvas);
                    return;
                }

            } else {
                // Before the duration ends, the next invalidate is scheduled RATE_TIME ms later.
                canvasHandler.postDelayed(refreshTask, RATE_TIME);
            }
            // The radius grows linearly: at 50ms of a 200ms ripple with radiusMax 121.8, scale
            // 0.25 gives about 30.5px. On the finishing frame the scale can reach or pass 1.
            float scale = (float)currentRippleTime / rippleDuration;
            float nextCircleWidth = radiusMax * scale;
            canvas.drawCircle(x, y, nextCircleWidth, paint);
        } else {
            // While a ripple is armed but not running, the text is not drawn; it appears once
            // canRipple is false.
            if (!canRipple) {
                super.onDraw(canvas);
            }

        }
    }

    @Override
    public void onDetachedFromWindow() {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDetachedFromWindow.()V", new Object[]{this});
            return;
        }
        // Removes pending refresh and delayed-start posts so neither fires after the view leaves
        // the window.
        canvasHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Each case matches the hash code of a method signature and calls the matching super$ helper
     * with the unboxed argument. Any other hash raises InstantReloadException.
     */
    public static Object ipc$super(CeRippleTextView view, String methodSignature, Object... args) {
        try {
            switch (methodSignature.hashCode()) {
                case -1705336120:
                    view.super$setVisibility(((Number) args[0]).intValue());
                    return null;
                case -1665133574:
                    view.super$draw((Canvas) args[0]);
                    return null;
                case -1117127205:
                    view.super$onDraw((Canvas) args[0]);
                    return null;
                case 949399698:
                    view.super$onDetachedFromWindow();
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/taobao/qui/cell/CeRippleTextView"));
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * These helpers let the static ipc$super reach TextView's implementations on a given instance.
     */
    private void super$setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    private void super$draw(Canvas canvas) {
        super.draw(canvas);
    }

    private void super$onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void super$onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
