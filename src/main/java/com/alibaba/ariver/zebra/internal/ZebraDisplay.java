/*
 * Converts density-independent values to whole pixels by calling DimensionUtil.dip2px, unless an
 * installed $ipChange handler takes the call and returns its result.
 */
package com.alibaba.ariver.zebra.internal;

import android.content.Context;

import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.android.alibaba.ip.runtime.IpChange;

public class ZebraDisplay {
    public static transient volatile IpChange $ipChange;


    public static int dp2px(Context context, float dpValue) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Number) ipChange.ipc$dispatch("dp2px.(Landroid/content/Context;F)I", new Object[] { context, Float.valueOf(dpValue) })).intValue();
        }

        return DimensionUtil.dip2px(context, dpValue);
    }
}
