/*
 * Shares one lazily loaded icon typeface among views and drops it once no tracked view remains, so
 * the next refer loads it again.
 */
package com.alibaba.android.alicart.core.utils;

import android.graphics.Typeface;
import android.view.View;

import java.util.WeakHashMap;

public class IconFont {
    private static Typeface sIconfont;
    /**
     * Weak keys let collected views fall out without unRefer; the values are unused.
     */
    private static WeakHashMap<View, Void> sReference = new WeakHashMap<>();

    public static Typeface refer(View view) {
        if (sIconfont == null) {
            try {
                sIconfont = Typeface.createFromAsset(view.getContext().getApplicationContext().getAssets(), "ack_iconfont.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sReference.put(view, null);
        return sIconfont;
    }

    public static void unRefer(View view) {
        sReference.remove(view);
        if (sReference.size() == 0) {
            sIconfont = null;
        }
    }

}
