/*
 * Loads the uik_iconfont.ttf asset once and caches it in a static field shared by all callers.
 */
package com.taobao.android.dinamicx.util;

import android.content.Context;
import android.graphics.Typeface;

import com.android.alibaba.ip.runtime.IpChange;

public class DXTypefaceUtil {
    public static transient volatile IpChange $ipChange;
    private static Typeface sTaoIconfont;

    public static Typeface getTaoIconfont(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Typeface) ipChange.ipc$dispatch("getTaoIconfont.(Landroid/content/Context;)Landroid/graphics/Typeface;", new Object[]{context});
        }
        // A null context or a failed load leaves the cache null, so null is returned and the next
        // call tries again.
        if (sTaoIconfont == null && context != null) {
            try {
                sTaoIconfont = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "uik_iconfont.ttf");
            } catch (Exception e) {
            }
        }
        return sTaoIconfont;
    }
}
