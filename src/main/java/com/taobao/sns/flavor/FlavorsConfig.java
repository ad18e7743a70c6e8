/*
 * Builds a ShortCutInfo from fixed app resources: one drawable id plus two strings resolved
 * through the given Context, so a null context fails with NullPointerException.
 */
package com.taobao.sns.flavor;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class FlavorsConfig {
    public static transient volatile IpChange $ipChange;

    public static ShortCutInfo getShortCutInfo(Context context) {
        IpChange change = $ipChange;
        if (change != null) {
            return (ShortCutInfo) change.ipc$dispatch("getShortCutInfo.(Landroid/content/Context;)Lcom/taobao/sns/flavor/ShortCutInfo;", new Object[]{context});
        }
        return new ShortCutInfo(R.drawable.io, context.getString(R.string.abt), context.getString(R.string.abu));
    }
}
