/*
 * Wraps TBS.Adv click tracking for the confirm-order page, appending two fixed trailing strings to
 * every event; the back-button helper records a Button click named "Back".
 */
package com.taobao.android.purchase.utils;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

public class ProfileUtil {

    public static final String PAGE_CONFIRM_ORDER = "Page_ConfirmOrder";

    /**
     * 给页面的某个控件（按钮，图标等）打点
     * @param page 统计页面
     * @param ct controls
     * @param arg2 控件相关的参数
     */
    public static void ctrlClickedOnPage(String page, CT ct, String arg2) {
        TBS.Adv.ctrlClickedOnPage(page, ct, arg2, "new-ultronage-purchase", "true");
    }

    public static void commitClickBackButtonEvent() {
        ctrlClickedOnPage(PAGE_CONFIRM_ORDER, CT.Button, "Back");
    }


}
