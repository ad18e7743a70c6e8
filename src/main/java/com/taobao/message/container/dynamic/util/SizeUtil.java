package com.taobao.message.container.dynamic.util;

import android.content.Context;
import android.content.res.Resources;

import com.taobao.message.kit.util.Env;

/**
 * A size of the page protocol (realSize in px, or a layout constant, and a share of the parent), and
 * the screen measures that protocol sizes are scaled by: sizes are given for a 750-unit wide screen.
 */
public class SizeUtil {

    public int realSize = -2;
    public float percentSize;

    public static int getScreenWidth() {
        return Env.getApplication().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Env.getApplication().getResources().getDisplayMetrics().heightPixels;
    }

    /** The px of a size given in 750-unit design width. */
    public static Float getRealPxByWidth(int value) {
        return value * getScreenWidth() / 750f;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
