/*
 * Shares one icon-font Typeface among views. It loads the font from assets on the first refer and
 * drops it once unRefer empties the weakly held set of referring views.
 */
package com.alibaba.android.cart.kit.utils;

import android.graphics.Typeface;
import android.view.View;

import java.util.WeakHashMap;

public class IconFont {

    private static Typeface sIconfont;
    private static WeakHashMap<View, Void> sReference = new WeakHashMap<>();

    public static Typeface refer(View view) {
        if (sIconfont == null) {
            try {
                // If loading fails, the view is still registered and null is returned.
                sIconfont = Typeface.createFromAsset(view.getContext().getApplicationContext()
                        .getAssets(), "ack_iconfont.ttf");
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
