/*
 * Forwards page lifecycle steps and button clicks to the TBS statistics library, one call each.
 */
package com.cyrarex.kakalib.util;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

/**
 * 扫码库页面与按钮的埋点
 */
public class UserTrackHelper {

    /**
     * The four page methods map create, resume, pause and destroy to the TBS create, enter, leave
     * and destroy calls, keyed by the same page name.
     */
    public static void onCreatePage(String pageName) {
        TBS.Page.create(pageName);
    }

    public static void onResumePage(String pageName) {
        TBS.Page.enter(pageName);
    }

    public static void onPausePage(String pageName) {
        TBS.Page.leave(pageName);
    }

    public static void onDestroyPage(String pageName) {
        TBS.Page.destroy(pageName);
    }

    public static void onButtonClick(String buttonName) {
        TBS.Adv.ctrlClicked(CT.Button, buttonName);
    }
}
