/* Stand-in for the sign-in SDK's labelled input box widget (outside SDK): an optional label and an
 * EditText that callers reach through getEtContent(). */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AUInputBox extends LinearLayout {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final TextView mLabel;
    private final EditText mEtContent;

    public AUInputBox(Context context) {
        this(context, null);
    }

    public AUInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mLabel = new TextView(context);
        mLabel.setVisibility(View.GONE);
        addView(mLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mEtContent = new EditText(context);
        mEtContent.setSingleLine(true);
        if (attrs != null) {
            String hint = attrs.getAttributeValue(ANDROID_NS, "hint");
            if (hint != null && !hint.startsWith("@")) {
                mEtContent.setHint(hint);
            }
        }
        addView(mEtContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public EditText getEtContent() {
        return mEtContent;
    }

    public String getInputedText() {
        return mEtContent.getText().toString();
    }

    public void setInputName(CharSequence name) {
        mLabel.setText(name);
        mLabel.setVisibility(name == null || name.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
