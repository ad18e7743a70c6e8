/* Stand-in for the sign-in SDK's "agree to the terms" widget (outside SDK): a check box followed by a
 * text whose click goes to its own listener (the terms link). */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AUCheckboxWithLinkText extends LinearLayout {

    private final CheckBox mCheckBox;
    private final TextView mLinkText;

    public AUCheckboxWithLinkText(Context context) {
        this(context, null);
    }

    public AUCheckboxWithLinkText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mCheckBox = new CheckBox(context);
        mCheckBox.setChecked(true);
        addView(mCheckBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mLinkText = new TextView(context);
        addView(mLinkText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public CheckBox getCheckBox() {
        return mCheckBox;
    }

    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    public void setLinkText(CharSequence text) {
        mLinkText.setText(text);
    }

    public void setLinkTextClickListener(OnClickListener listener) {
        mLinkText.setOnClickListener(listener);
    }
}
