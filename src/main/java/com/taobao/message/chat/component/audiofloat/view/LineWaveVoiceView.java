/*
 * Draws a row of thin vertical bars, centered on the view's middle line, whose heights step up and
 * down to animate a voice wave. The bar heights live in mList, seeded from DEFAULT_WAVE_HEIGHT. A
 * main-looper Handler reruns mRunable every 100 ms; each run calls refreshElement to move every
 * height by STEP, then postInvalidate so onDraw paints the new frame. The constructor starts this
 * loop at once, reset stops it and restores the seed heights, and restart resumes it only when
 * stopped, with isRunning keeping at most one chain of posts alive.
 */
package com.taobao.message.chat.component.audiofloat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 路波纹形状的声波图
 */

public class LineWaveVoiceView extends View {
    /**
     * While non-null, every method that tests it forwards its arguments through ipc$dispatch and
     * skips its own body; being static, one assignment affects all instances.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "LineWaveVoiceView";
    /**
     * 最小波高
     */
    private static final float MIN_WAVE_H = 4.0f;


    /**
     * 最大波高
     */
    private static final float MAX_WAVE_H = 15.5f;


    /**
     * 波浪线宽度
     */
    private static final float LINE_W = 1.87f;
    /**
     * 波浪线每次变化的步长
     */
    private static final float STEP = 2.875f;

    /**
     * 默认波浪线高度
     */
    private final float[] DEFAULT_WAVE_HEIGHT = {4, 6.875f, 9.75f, 12.625f, 15.5f, 12.625f, 9.75f, 6.875f, 4f, 6.875f, 9.75f, 12.625f, 15.5f, 12.625f, 9.75f, 6.875f, 4f};
    /**
     * 手动控制波浪波动的逻辑Handler
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * 绘制路径针对的paint
     */
    private Paint paint;
    /**
     * 当前View的屏幕密度比例值
     */
    private float mDim;
    /**
     * 各个波浪线高度的集合
     */
    private final List<Float> mList = new ArrayList<>();

    /**
     * 波浪线的颜色值
     */
    private int lineColor;

    /**
     * 刷新时间,单位是毫秒
     */
    private static final int UPDATE_INTERVAL_TIME = 100;

    /**
     * 指示波浪刷新是否正在进行
     */
    private boolean isRunning;

    /**
     * Reused for every bar in every frame, so onDraw allocates no rectangles while drawing.
     */
    private RectF rect = new RectF();

    public LineWaveVoiceView(Context context) {
        this(context, null, 0);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        // Index 0 refers to the one requested attribute; white is used when it is absent, and the
        // array is recycled once the color is read.
        final TypedArray typedAttributes = context.obtainStyledAttributes(attrs, new int[]{R.attr.aa0});
        lineColor = typedAttributes.getColor(0, Color.parseColor("#FFFFFF"));
        typedAttributes.recycle();
        mDim = context.getResources().getDisplayMetrics().density;
        mList.clear();

        for (float height : DEFAULT_WAVE_HEIGHT) {
            mList.add(height);
        }
        // The animation starts as soon as the view is built, before it is attached or measured.
        mHandler.postDelayed(mRunable, UPDATE_INTERVAL_TIME);
        isRunning = true;

    }


    /**
     * 实现绘制
     *
     * @param canvas 画布
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        // getHeight() / 2 is integer division, so an odd height such as 41 puts the center line at
        // 20.
        final float y = getHeight() / 2;

        paint.setColor(lineColor);
        // FILL模式
        paint.setStyle(Paint.Style.FILL);

        // 设置抗锯齿
        paint.setAntiAlias(true);

        // 设置线宽
        paint.setStrokeWidth(mDim * LINE_W);

        int size = mList.size();
        // Bar i starts i * 7.48 density units from the left edge, is LINE_W wide, and extends half
        // its height above and below the center; with density 2, bar 3 at height 12.625 spans x
        // 44.88 to 48.62 and y-12.625 to y+12.625.
        for (int i = 0; i < size; i++) {
            //根据集合内部数据的值绘制高度不一的矩形，间距为7.48
            rect.left = i * 7.48f * mDim;
            rect.top = y - mList.get(i) / 2 * mDim;
            rect.right = i * 7.48f * mDim + LINE_W * mDim;
            rect.bottom = y + mList.get(i) / 2 * mDim;
            canvas.drawRect(rect, paint);

        }
    }

    /**
     * 原理是实现一个中间轴有波浪线上下波动的画面感
     */
    private Runnable mRunable = new Runnable() {
        public static transient volatile IpChange $ipChange;


        @Override
        public void run() {

            if (null != $ipChange
                    && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                return;
            }
            refreshElement();
            postInvalidate();
            // Rescheduling itself keeps the loop going until reset removes the pending post.
            mHandler.postDelayed(this, UPDATE_INTERVAL_TIME);

        }
    };

    public void reset() {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("reset.()V", new Object[]{this});
            return;
        }
        isRunning = false;
        mHandler.removeCallbacks(mRunable);
        mList.clear();
        for (float height : DEFAULT_WAVE_HEIGHT) {
            mList.add(height);
        }
    }

    public void restart() {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("restart.()V", new Object[]{this});
            return;
        }
        // Without this check a second call would post another runnable, and two chains would
        // refresh the heights twice per interval.
        if (!isRunning) {
            // reset status
            mList.clear();
            for (float height : DEFAULT_WAVE_HEIGHT) {
                mList.add(height);
            }
            isRunning = true;
            mHandler.postDelayed(mRunable, UPDATE_INTERVAL_TIME);
        }
    }


    /**
     * 刷新波浪
     */
    public void refreshElement() {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("refreshElement.()V", new Object[]{this});
            return;
        }
        List<Float> tmpList = new ArrayList<>();
        // symbol is declared outside the loop, so a bar that is at neither limit takes the
        // direction of the bar before it, and the first bar defaults to rising. From the seed
        // heights, 4 rises to 6.875, 15.5 turns and falls to 12.625, and the next 12.625 inherits
        // -1 and falls to 9.75, so after one tick the peak at index 4 has moved to index 3.
        int symbol = 1;
        for (float height : mList) {
            // Exact float equality holds because every height stays on the grid 4 + k * 2.875 for
            // k from 0 to 4, all multiples of 1/8, which floats represent exactly.
            if (height == MAX_WAVE_H) {
                symbol = -1;
            } else if (height == MIN_WAVE_H) {
                symbol = 1;
            }
            float newHeight = Math.min(height + symbol * STEP, MAX_WAVE_H);
            tmpList.add(newHeight);

        }
        mList.clear();
        mList.addAll(tmpList);

    }

    /**
     * 热修复时派发到父类方法
     */
    public static Object ipc$super(LineWaveVoiceView view, String name, Object... args) {
        try {
            // Only one method name, matched by its hash code, is recognized; it routes to
            // super$onDraw, and any other name throws InstantReloadException.
            if (name.hashCode() != -1117127205) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()),
                        "com/taobao/message/chat/component/audiofloat/view/LineWaveVoiceView"));
            }
            view.super$onDraw((Canvas) args[0]);
            return null;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * 接收外来数据
     *
     * @param value 外来数据
     */
    public void updateVolumRate(int value) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateVolumRate.(I)V", new Object[]{this, new Integer(value)});
        }
    }

    /**
     * The cast to T is erased at runtime, so any Throwable, checked or not, is thrown unchanged
     * without being declared or wrapped.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void super$onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
