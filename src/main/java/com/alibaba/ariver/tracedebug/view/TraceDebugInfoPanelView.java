/*
 * Floating, draggable status pill that shows the trace-debug connection state as a small coloured
 * square and a text label. On construction it builds its children and adds itself to the
 * activity's root view, near the top-right and below the title and status bars. Touch handling
 * converts finger movement into FrameLayout margin changes, clamped so the pill stays inside the
 * container and below the bars. The setState methods recolour the square and set the label.
 */
package com.alibaba.ariver.tracedebug.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.DisplayUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class TraceDebugInfoPanelView extends LinearLayout {

    private TextView mConnectSateTextView;
    private ImageView mConnectSateImageView;

    private ViewGroup mContainerView;

    /**
     * Pointer position at ACTION_DOWN, in this view's own coordinates.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * Offset of the latest move from the start point; the UP handler reads it to tell a drag from
     * a tap.
     */
    private float mTouchX;
    private float mTouchY;
    /**
     * Holds the title-and-status bar height and is used as the smallest allowed topMargin, so the
     * pill cannot be dragged over the bars.
     */
    private int mMaxTopMargin;

    private static final int CONNECTING_COLOR = 0xFF888888;

    private static final int CONNECTED_COLOR = 0xFF00FF00;

    private static final int DISCONNECTED_COLOR = 0xFFFF0000;

    // 移动距离不超过该值时视为点击
    private static final float CLICK_DISTANCE_THRESHOLD = 3.0F;

    public TraceDebugInfoPanelView(Context context) {
        super(context);
        initViews();
    }

    public TraceDebugInfoPanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TraceDebugInfoPanelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The context must be an Activity because of the cast. Constructing the view is enough to show
     * it, since the last step adds it to the root view.
     */
    private void initViews() {

        Context context = getContext();
        Activity activity = (Activity) context;
        // The root view receives this panel with FrameLayout.LayoutParams, which
        // updateViewPosition later casts back.
        mContainerView = (ViewGroup) activity.findViewById(android.R.id.content).getRootView();

        // 连接状态的圆点
        mConnectSateImageView = new ImageView(context);
        mConnectSateImageView.setBackgroundColor(CONNECTED_COLOR);
        // A 4 dp square; at density 3 that is 12 px per side.
        int size = (int) (4 * DimensionUtil.getDensity(context));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.setMargins(25, 0, 25, 0);
        mConnectSateImageView.setLayoutParams(lp);

        // 连接状态字样
        mConnectSateTextView = new TextView(context);
        mConnectSateTextView.setMinWidth((int) (100 * DimensionUtil.getDensity(context)));
        mConnectSateTextView.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.CENTER_VERTICAL;
        lp2.setMargins(0, 0, 25, 0);
        mConnectSateTextView.setLayoutParams(lp2);
        mConnectSateTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // 设置初始位置
        int titleAndStatusBarHeight = DisplayUtils.getTitleAndStatusBarHeight(activity);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp3.gravity = Gravity.CENTER_VERTICAL;
        FrameLayout.LayoutParams lp4 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // END gravity with a 20 px rightMargin pins the pill to the right edge; the topMargin
        // starts 20 px below the bars.
        lp4.gravity = Gravity.END;
        lp4.rightMargin = 20;
        lp4.topMargin = titleAndStatusBarHeight + 20;
        addView(mConnectSateImageView);
        addView(mConnectSateTextView);
        setOrientation(HORIZONTAL);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#CC606066"));
        gradientDrawable.setCornerRadius(18);
        setBackgroundDrawable(gradientDrawable);
        mMaxTopMargin = titleAndStatusBarHeight;
        mContainerView.addView(this, lp4);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = 0;
                mTouchY = 0;
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mTouchX = event.getX() - mTouchStartX;
                mTouchY = event.getY() - mTouchStartY;
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // Moves of more than 3 px on either axis count as a drag, and returning true keeps
                // the gesture from reaching the children as a click. Smaller moves fall through
                // and are treated as a tap.
                if (Math.abs(mTouchX) > CLICK_DISTANCE_THRESHOLD || Math.abs(mTouchY)
                    > CLICK_DISTANCE_THRESHOLD) {
                    updateViewPosition();
                    mTouchStartY = 0;
                    mTouchStartX = 0;
                    return true;
                }
                mTouchStartY = 0;
                mTouchStartX = 0;
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The horizontal offset is subtracted because moving right shrinks the right margin. The
     * result is clamped to [0, container width minus pill width]; for example, with width 1080,
     * pill 300 and rightMargin 900, it becomes 780. topMargin is clamped between mMaxTopMargin and
     * the container height minus the pill height. Any exception, such as a different LayoutParams
     * type, is logged rather than thrown.
     */
    private void updateViewPosition() {
        try {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            lp.rightMargin = (int) (lp.rightMargin - mTouchX);
            lp.topMargin = (int) (lp.topMargin + mTouchY);
            int widthMax = mContainerView.getWidth();
            if (lp.rightMargin <= 0) {
                lp.rightMargin = 0;
            } else if (lp.rightMargin + getWidth() > widthMax) {
                lp.rightMargin = widthMax - getWidth();
            }

            if (lp.topMargin < mMaxTopMargin) {
                lp.topMargin = mMaxTopMargin;
            } else if (lp.topMargin + getHeight() > mContainerView.getHeight()) {
                lp.topMargin = mContainerView.getHeight() - getHeight();
            }
            mContainerView.updateViewLayout(this, lp);
        } catch (Throwable e) {
            RVLogger.e(TraceDebugInfoPanelView.class.getSimpleName(), "updateViewPosition...e=" + e);
        }

    }

    /**
     * A zero resource id is ignored, leaving the previous colour and label in place; the other two
     * setters follow the same rule.
     */
    public void setStateConnecting(int stringResId) {
        if (stringResId != 0) {
            mConnectSateImageView.setBackgroundColor(CONNECTING_COLOR);
            mConnectSateTextView.setText(stringResId);
        }
    }

    public void setStateConnected(int stringResId) {
        if (stringResId != 0) {
            mConnectSateImageView.setBackgroundColor(CONNECTED_COLOR);
            mConnectSateTextView.setText(stringResId);
        }
    }

    public void setStateConnectFailed(int stringResId) {
        if (stringResId != 0) {
            mConnectSateImageView.setBackgroundColor(DISCONNECTED_COLOR);
            mConnectSateTextView.setText(stringResId);
        }
    }


}
