/*
 * Reports whether a user on a preinstall channel has already accepted the network agreement. It
 * checks the app's channel id against a fixed list, then reads a stored flag.
 */
package com.cyrarex.mobile.start;

import android.content.SharedPreferences;

import com.taobao.tao.TaoApplication;

public class PreInstallUtil {

    /**
     * 预装渠道过滤
     *
     * @return 预装渠道下用户已确认过网络协议时为 true，无需再显示提示信息。
     */
    public static synchronized boolean isNotNeedShowPreIntallTips() {
        // Returns false for any channel outside the list. For a listed channel it returns false
        // until the pre_network_agreement preference holds true, the same file and key Welcome
        // checks.
        String ttid = TaoApplication.ttid;
        boolean flag = false;
        // 预装渠道号
        if ("702371".equals(ttid) || "702677".equals(ttid) || "702511".equals(ttid)
                || "702650".equals(ttid) || "702908".equals(ttid) || "702909".equals(ttid)
                || "702910".equals(ttid) || "702676".equals(ttid)) {

            SharedPreferences sp = TaoApplication.context.getSharedPreferences("pre_network_agreement", 0);
            Boolean lastAgreementChecked = sp.getBoolean("pre_network_agreement", false);
            if (lastAgreementChecked) {
                flag = true;
            }
        }

        return flag;
    }
}
