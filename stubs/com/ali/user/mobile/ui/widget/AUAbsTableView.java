/* Stand-in for the sign-in SDK's table row widget (outside SDK): a clickable row with a left label and a
 * right value, as the region chooser uses it. */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AUAbsTableView extends LinearLayout {

    private final TextView mLeftText;
    private final TextView mRightText;

    public AUAbsTableView(Context context) {
        this(context, null);
    }

    public AUAbsTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        mLeftText = new TextView(context);
        addView(mLeftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mRightText = new TextView(context);
        addView(mRightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLeftText(CharSequence text) {
        mLeftText.setText(text);
    }

    public void setRightText(CharSequence text) {
        mRightText.setText(text);
    }

    public CharSequence getRightText() {
        return mRightText.getText();
    }
}
