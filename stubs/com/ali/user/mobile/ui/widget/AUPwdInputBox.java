/* Stand-in for the sign-in SDK's password box (outside SDK, sign-in): the input box with a hidden
 * password and a toggle that shows or hides it and tells the listener. */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class AUPwdInputBox extends AUInputBox {

    public interface PasswordVisibleStateChangeListener {
        void onPasswordVisible(boolean visible);
    }

    private PasswordVisibleStateChangeListener mListener;
    private boolean mVisible;

    public AUPwdInputBox(Context context) {
        this(context, null);
    }

    public AUPwdInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        getEtContent().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        final TextView toggle = new TextView(context);
        toggle.setText("\u25cb");
        toggle.setPadding(16, 8, 16, 8);
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mVisible = !mVisible;
                getEtContent().setInputType(InputType.TYPE_CLASS_TEXT | (mVisible
                        ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
                getEtContent().setSelection(getEtContent().getText().length());
                toggle.setText(mVisible ? "\u25cf" : "\u25cb");
                if (mListener != null) {
                    mListener.onPasswordVisible(mVisible);
                }
            }
        });
        addView(toggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPasswordVisibleStateChangeListener(PasswordVisibleStateChangeListener listener) {
        mListener = listener;
    }
}
