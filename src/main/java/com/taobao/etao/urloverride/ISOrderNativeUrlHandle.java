/*
 * Decides whether a URL is handled here, returning a boolean, and hands the whole decision to the
 * static $ipChange hook when one is set.
 */
package com.taobao.etao.urloverride;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.downgrade.SwitchConsult;

public class ISOrderNativeUrlHandle {
    public static final String ORDER_FROM = "from";
    public static final String ETAO_H5_INTERRUPT = "etao_h5_interrupt";
    public static final String ETAO_NATIVE_DETAIL = "etao_native_detail";
    public static transient volatile IpChange $ipChange;

    public static boolean processUrl(String url) {
        IpChange change = $ipChange;
        // A set hook receives the URL through ipc$dispatch, and its Boolean result is returned
        // unboxed.
        if (change != null && (change instanceof IpChange)) {
            return ((Boolean) change.ipc$dispatch("processUrl.(Ljava/lang/String;)Z", new Object[]{url})).booleanValue();
        } else if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            if (SwitchConsult.isOrderH5()) {
            }
            // Without a hook, every URL ends with false.
            return false;
        }
    }
}
