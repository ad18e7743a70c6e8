/*
 * Builds a page header bar as a RelativeLayout holding three TextViews: a left view and a right
 * view pinned to the edges at full height, and a title centered on the whole bar. The side views
 * start hidden, and only enableReturn and enableRightMoreActionView show them. Setting text,
 * colors or listeners leaves their visibility as it is. The page name and the menu item with its
 * spm value are only stored here, and nothing in the bar's layout depends on them.
 */
package com.telnenor.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 页面标题栏：左侧返回、居中标题、右侧更多菜单。颜色与背景由页面主题设置。
 */
public class UNWHeaderBar extends RelativeLayout {

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private String mPageName;
    private String mMenuItem;
    private String mSpm;

    public UNWHeaderBar(Context context) {
        this(context, null);
    }

    public UNWHeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Horizontal padding for both side views, 12dp in pixels; at density 2.0 this is 24px.
        int padding = dp(12);

        mLeftView = new TextView(context);
        mLeftView.setGravity(Gravity.CENTER_VERTICAL);
        mLeftView.setPadding(padding, 0, padding, 0);
        // GONE takes no width, so the bar stays empty on the left until enableReturn is called,
        // even after setLeftText.
        mLeftView.setVisibility(GONE);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftView, leftParams);

        mTitleView = new TextView(context);
        // Default title style of 17sp in black; setTitleTextColor can replace the color later.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setTextColor(Color.BLACK);
        mTitleView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centered on the whole bar rather than between the side views, so showing or hiding them
        // does not move the title.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitleView, titleParams);

        mRightView = new TextView(context);
        mRightView.setGravity(Gravity.CENTER_VERTICAL);
        mRightView.setPadding(padding, 0, padding, 0);
        // Hidden like the left view; setRightText alone does not show it,
        // enableRightMoreActionView does.
        mRightView.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightView, rightParams);
    }

    private int dp(int dp) {
        // applyDimension returns a float and the cast truncates it: 12dp at density 1.33 is 15.96,
        // which becomes 15px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setTitleTextColor(int color) {
        mTitleView.setTextColor(color);
    }

    public void setPageName(String pageName) {
        mPageName = pageName;
    }

    public String getPageName() {
        return mPageName;
    }

    public void setHeaderBarBackGroudColor(int color) {
        setBackgroundColor(color);
    }

    public void setHeaderBarBackGroundDrawable(Drawable drawable) {
        setBackground(drawable);
    }

    /**
     * 左侧显示返回，点击结束所在页面
     */
    public void enableReturn() {
        // Only shows the left view and sets its click; the text shown there comes from
        // setLeftText.
        mLeftView.setVisibility(VISIBLE);
        mLeftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click finishes the page only when the view's context is an Activity itself;
                // for any other context, such as a wrapper around one, the click does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    /**
     * @param textSize 字号（像素），小于等于 0 时不改变
     */
    public void setLeftText(String text, int color, int textSize) {
        setText(mLeftView, text, color, textSize);
    }

    /**
     * @param textSize 字号（像素），小于等于 0 时不改变
     */
    public void setRightText(String text, int color, int textSize) {
        setText(mRightView, text, color, textSize);
    }

    private static void setText(TextView view, String text, int color, int textSize) {
        view.setText(text);
        view.setTextColor(color);
        // The size is raw pixels, so 36 means 36px. A value of 0 or less keeps the current size,
        // while text and color are still set.
        if (textSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * 右侧菜单的菜单项与埋点位置
     */
    public void setMenuItem(String menuItem, String spm) {
        // Stores the values only; the right view's text, visibility and listener are set through
        // their own methods.
        mMenuItem = menuItem;
        mSpm = spm;
    }

    public void enableRightMoreActionView() {
        mRightView.setVisibility(VISIBLE);
    }

    public void setRightClickListener(OnClickListener listener) {
        // Replaces any listener set before, and the view takes clicks even while it is still
        // hidden and not drawn.
        mRightView.setOnClickListener(listener);
    }
}
