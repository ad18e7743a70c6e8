/* Stand-in for the verify-identity kit's secure-keyboard edit text (outside SDK; a device: the secure keyboard): its
 * text is the plain edit text's, and the secure keyboard is the system's soft keyboard. */
package com.alipay.mobile.verifyidentity.ui.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import com.alipay.mobile.verifyidentity.ui.APEditText;

public class APSafeEditText extends APEditText {

    public APSafeEditText(Context context) {
        super(context);
    }

    public APSafeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharSequence getSafeText() {
        return getText();
    }

    public void setOnShowEnableOk(boolean enableOk) {
    }

    public void showSafeKeyboard() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
