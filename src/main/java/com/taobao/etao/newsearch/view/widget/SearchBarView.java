/*
 * Builds the bar entirely in code: the constructor adds four parts left to right into one
 * horizontal row, with the same padding value used around the row and between parts. Callers reach
 * each part through getters to set text, listeners or visibility, since the bar wires no actions
 * of its own except the right text once showMoreButton runs. The keyword box takes whatever width
 * the other parts leave. Sizes come from dp, which turns density-independent values into pixels
 * for the current screen.
 */
package com.taobao.etao.newsearch.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The search bar of the new search pages: a left part (a back text), the keyword box, a search
 * button and a right text. The keyword box does not take input on the result page: a tap on it
 * is the caller's to handle. The right text stays hidden until showMoreButton.
 */
public class SearchBarView extends LinearLayout {

    private final FrameLayout mLeftViewContainer;
    private final TextView mLeftTextView;
    private final FrameLayout mEditTextContainer;
    private final EditText mEditText;
    private final TextView mSearchButton;
    private final TextView mRightText;

    public SearchBarView(Context context) {
        this(context, null);
    }

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // pad is 8dp in pixels, for example 16 px at density 2, and serves as the row's padding,
        // the gap after the left part and the gap before each text on the right.
        int pad = dp(8);
        setPadding(pad, pad, pad, pad);

        mLeftViewContainer = new FrameLayout(context);
        mLeftTextView = new TextView(context);
        mLeftTextView.setGravity(Gravity.CENTER);
        mLeftViewContainer.addView(mLeftTextView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mLeftViewContainer.setPadding(0, 0, pad, 0);
        addView(mLeftViewContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mEditTextContainer = new FrameLayout(context);
        GradientDrawable box = new GradientDrawable();
        box.setColor(Color.WHITE);
        box.setCornerRadius(dp(16));
        mEditTextContainer.setBackground(box);
        mEditText = new EditText(context);
        mEditText.setBackground(null);
        mEditText.setSingleLine(true);
        // Not focusable, so the box never takes focus or raises the keyboard; the keyword can
        // still be shown by setting its text.
        mEditText.setFocusable(false);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mEditText.setPadding(dp(12), dp(6), dp(12), dp(6));
        mEditTextContainer.addView(mEditText, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        // Width 0 with weight 1 hands the box all width the other parts leave, so it narrows when
        // the right text becomes visible.
        addView(mEditTextContainer, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mSearchButton = new TextView(context);
        mSearchButton.setText("搜索");
        mSearchButton.setPadding(pad, 0, 0, 0);
        addView(mSearchButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mRightText = new TextView(context);
        mRightText.setText("更多");
        mRightText.setPadding(pad, 0, 0, 0);
        // GONE rather than INVISIBLE takes no space, so until showMoreButton the keyword box also
        // spans the right text's width.
        mRightText.setVisibility(GONE);
        addView(mRightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * applyDimension multiplies by the display density and the cast truncates: 12dp at density
     * 2.625 is 31.5, giving 31 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public View getLeftViewContainer() {
        return mLeftViewContainer;
    }

    public TextView getLeftTextView() {
        return mLeftTextView;
    }

    /**
     * Sets the left text, its colour and its size in pixels.
     */
    public void setLeftText(String text, int color, int size) {
        mLeftTextView.setText(text);
        mLeftTextView.setTextColor(color);
        // The size is read in raw pixels, not sp, so a caller passing 14 gets 14 px whatever the
        // screen density.
        mLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * The listener sits on the container, so its padding around the text answers taps as well as
     * the text itself.
     */
    public void setLeftOnClickListener(OnClickListener listener) {
        mLeftViewContainer.setOnClickListener(listener);
    }

    public View getEditTextContainer() {
        return mEditTextContainer;
    }

    public EditText getEditText() {
        return mEditText;
    }

    public View getSearchButton() {
        return mSearchButton;
    }

    public TextView getRightText() {
        return mRightText;
    }

    /**
     * Shows the right text; a tap opens the activity's options menu.
     */
    public void showMoreButton(final Activity activity) {
        mRightText.setVisibility(VISIBLE);
        mRightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is checked at each tap rather than when the listener is set; a null
                // or finishing activity makes the tap do nothing.
                if (activity != null && !activity.isFinishing()) {
                    activity.openOptionsMenu();
                }
            }
        });
    }
}
