package com.taobao.taolive.room.utils;

import android.app.Activity;
import android.content.Context;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for the live room's input boxes, and remembers whether it was
 * last shown.
 */
public class KeyboardUtils {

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

    /** Hides the keyboard of whichever view of the activity has the focus. */
    public static void hideKeyboard(Activity activity, ResultReceiver resultReceiver) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        hideKeyboard(focus != null ? focus : activity.getWindow().getDecorView(), resultReceiver);
    }
}
