package com.taobao.sns.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * View helpers of the older screens (package util); the shared ones are those of
 * com.taobao.sns.utils.UiUtils.
 */
public class UiUtils {

    public static int[] getGradientColor(int fromColor, int toColor, float percent) {
        return com.taobao.sns.utils.UiUtils.getGradientColor(fromColor, toColor, percent);
    }

    public static DisplayMetrics getScreenMetrics() {
        return com.taobao.sns.utils.UiUtils.getScreenMetrics();
    }

    public static int getScreenWidth() {
        return getScreenMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getScreenMetrics().heightPixels;
    }

    public static int getStatusbarHeight() {
        return com.taobao.sns.utils.UiUtils.getStatusbarHeight();
    }

    /**
     * A size in the given unit (TypedValue.COMPLEX_UNIT_DIP ...) in pixels.
     */
    public static float applyDimension(int unit, int value) {
        return TypedValue.applyDimension(unit, value, getScreenMetrics());
    }

    public static void display(TextView textView, String text) {
        com.taobao.sns.utils.UiUtils.display(textView, text);
    }

    public static <T> T getTag(View view, Class<T> clazz) {
        return com.taobao.sns.utils.UiUtils.getTag(view, clazz);
    }

    /**
     * Shakes the view sideways a few times, to point at a field the user has to correct.
     */
    public static void shakeView(View view) {
        if (view == null) {
            return;
        }
        Animation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(3));
        view.startAnimation(shake);
    }

    public static void showToast(String text) {
        com.taobao.sns.utils.UiUtils.showToast(text);
    }

    public static void showToast(int resId) {
        com.taobao.sns.utils.UiUtils.showToast(resId);
    }
}
