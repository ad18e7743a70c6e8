/*
 * Static pass-through to View.setTranslationY, which shifts a view vertically by pixels.
 */
package com.cyrarex.mobile.search;

import android.view.View;

/**
 * View属性动画的辅助方法
 */
public class ViewHelper {

    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }
}
