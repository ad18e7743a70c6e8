/*
 * Hides the soft keyboard for whichever view holds focus inside the given view's hierarchy, then
 * clears that focus. Null input and an unfocused hierarchy are no-ops.
 */
package com.alibaba.android.umf.taobao.adapter.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

public class UMFKeyboardUtil {

    public static void hideKeyboard(@Nullable View view) {
        if (view == null) {
            return;
        }

        Context context = view.getContext();
        try {
            View focused = view.findFocus();
            // Nothing inside the view has focus, so there is no view to take a window token from
            // or to clear.
            if (focused == null) {
                return;
            }
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                focused.clearFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
