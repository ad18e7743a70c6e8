package com.taobao.sns.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.model.time.TimeUtil;

public class EtaoUtils {
    public static transient volatile IpChange $ipChange;
    private static String mCopyRight;

    public static String getCopyRight() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getCopyRight.()Ljava/lang/String;", new Object[0]);
        }
        // Because of this empty check, the year stays fixed at the first call for the rest of the
        // process.
        if (TextUtils.isEmpty(mCopyRight)) {
            mCopyRight = "© "
                    + TimeUtil.getInstance().getDateTodayStr("yyyy")
                    + " ETAO.COM";
        }
        return mCopyRight;
    }
}
