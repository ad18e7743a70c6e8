/* Stand-in for the interactive SDK's keyboard helper (outside SDK): shows and hides the soft keyboard through InputMethodManager. */
package com.taobao.android.interactive_common.utils;

import android.content.Context;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /** True after showKeyboard, false after hideKeyboard; the keyboard layout reads and clears it. */
    public static boolean mbKeyboardShown;

    public static boolean showKeyboard(View view, int flags) {
        if (view == null) {
            return false;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean shown = imm != null && imm.showSoftInput(view, flags);
        mbKeyboardShown = true;
        return shown;
    }

    public static void hideKeyboard(View view, ResultReceiver resultReceiver) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0, resultReceiver);
        }
        mbKeyboardShown = false;
    }
}
