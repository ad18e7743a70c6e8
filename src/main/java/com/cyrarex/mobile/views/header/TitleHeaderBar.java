/*
 * Builds a 48dp-high white title bar in code. Left and right containers are pinned to the edges
 * and a centre container is stretched between them, each holding a centred single-line text.
 * setCustomized* swaps a container's content and click listeners go on the containers.
 */
package com.cyrarex.mobile.views.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 页面顶部标题栏：左（返回）、中（标题）、右（操作）三个区域，都可以换成自定义布局
 */
public class TitleHeaderBar extends RelativeLayout {

    private RelativeLayout mLeftViewContainer;
    private RelativeLayout mCenterViewContainer;
    private RelativeLayout mRightViewContainer;
    private TextView mLeftTextView;
    private TextView mTitleTextView;
    private TextView mRightTextView;

    public TitleHeaderBar(Context context) {
        this(context, null);
    }

    public TitleHeaderBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleHeaderBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Horizontal padding of 10dp for the side containers, for example 30px at density 3.0.
        int padding = dp(10);
        mLeftViewContainer = new RelativeLayout(context);
        // A generated id is needed because the centre container's RIGHT_OF and LEFT_OF rules refer
        // to the side containers by id.
        mLeftViewContainer.setId(View.generateViewId());
        mLeftViewContainer.setPadding(padding, 0, padding, 0);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftViewContainer, leftParams);
        mLeftTextView = makeText(context, 16);
        mLeftViewContainer.addView(mLeftTextView, centerParams());

        mRightViewContainer = new RelativeLayout(context);
        mRightViewContainer.setId(View.generateViewId());
        mRightViewContainer.setPadding(padding, 0, padding, 0);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightViewContainer, rightParams);
        mRightTextView = makeText(context, 16);
        // The right text stays hidden until setRightText makes it visible.
        mRightTextView.setVisibility(View.GONE);
        mRightViewContainer.addView(mRightTextView, centerParams());

        // Added after both sides have ids; it fills only the width left between them.
        mCenterViewContainer = new RelativeLayout(context);
        LayoutParams centerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        centerParams.addRule(RIGHT_OF, mLeftViewContainer.getId());
        centerParams.addRule(LEFT_OF, mRightViewContainer.getId());
        addView(mCenterViewContainer, centerParams);
        mTitleTextView = makeText(context, 18);
        mCenterViewContainer.addView(mTitleTextView, centerParams());

        setBackgroundColor(Color.WHITE);
        // A minimum only: taller content can still make the bar grow.
        setMinimumHeight(dp(48));
    }

    private int dp(int value) {
        // Converts dp to pixels with the screen density, for example 48dp at density 2.0 gives
        // 96px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private static TextView makeText(Context context, int sizeSp) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        return textView;
    }

    private static LayoutParams centerParams() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        return params;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public TextView getLeftTextView() {
        return mLeftTextView;
    }

    public TextView getRightTextView() {
        return mRightTextView;
    }

    public RelativeLayout getLeftViewContainer() {
        return mLeftViewContainer;
    }

    public RelativeLayout getCenterViewContainer() {
        return mCenterViewContainer;
    }

    public RelativeLayout getRightViewContainer() {
        return mRightViewContainer;
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    public void setLeftText(String text, int sizeSp) {
        mLeftTextView.setText(text);
        mLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void setRightText(String text, int sizeSp) {
        mRightTextView.setText(text);
        mRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        mRightTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Removes all children, the default TextView included. Afterwards the matching getter and
     * setTitle/setLeftText/setRightText act on a view that is no longer shown.
     */
    private void replace(RelativeLayout container, View view, int width) {
        container.removeAllViews();
        LayoutParams params = new LayoutParams(width, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        container.addView(view, params);
    }

    public void setCustomizedLeftView(View view) {
        replace(mLeftViewContainer, view, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setCustomizedCenterView(int layoutId) {
        // The params passed by replace win, so the inflated root's own layout_width and
        // layout_height are not used.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, mCenterViewContainer, false);
        replace(mCenterViewContainer, view, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setCustomizedRightView(int layoutId) {
        setCustomizedRightView(layoutId, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * width may be WRAP_CONTENT, MATCH_PARENT or a pixel size; the height always matches the bar.
     */
    public void setCustomizedRightView(int layoutId, int width) {
        View view = LayoutInflater.from(getContext()).inflate(layoutId, mRightViewContainer, false);
        replace(mRightViewContainer, view, width);
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        // Set on the container, so taps on its padding count and the listener outlives any
        // replaced content.
        mLeftViewContainer.setOnClickListener(listener);
    }

    public void setCenterOnClickListener(OnClickListener listener) {
        mCenterViewContainer.setOnClickListener(listener);
    }

    public void setRightOnClickListener(OnClickListener listener) {
        mRightViewContainer.setOnClickListener(listener);
    }
}
