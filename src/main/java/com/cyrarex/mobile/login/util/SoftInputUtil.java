/*
 * Shows or hides the keyboard for one EditText through the InputMethodManager taken from that
 * view's own context.
 */
package com.cyrarex.mobile.login.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 弹出、收起软键盘
 */
public class SoftInputUtil {

    public static void showSoftInput(EditText editText) {
        // Focus comes first, since the input method is shown for the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes through the view's window token, so it takes effect only while the view is
        // attached to a window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
