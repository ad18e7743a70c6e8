/*
 * Identifies the detail mini-app by comparing an app id with the "detailappkey" value from
 * DetailOrangeUtils, and holds bundle key names. When $ipChange is set, each method forwards to
 * it.
 */
package com.alibaba.ariver.detai.utils;

import android.text.TextUtils;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.android.alibaba.ip.runtime.IpChange;

public class MiniAppTools {
    public static transient volatile IpChange $ipChange;
    /**
     * Bundle key read by EtaoNewDetailUrlOverrider, where a value of "1" sends routing to the next
     * overrider.
     */
    public static String BUNDLE_DOWNGRADE_KEY = "BUNDLE_DOWNGRADE_KEY";
    public static String BUNDLE_QUERY = "query";

    public static String getAPPID() {
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? DetailOrangeUtils.getDetailAppkey() : (String) ipChange.ipc$dispatch("getAPPID.()Ljava/lang/String;", new Object[0]);
    }

    public static boolean isEtaoDetailByApp(TinyApp tinyApp) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isEtaoDetailByApp.(Lcom/alibaba/triver/kit/api/TinyApp;)Z", new Object[]{tinyApp})).booleanValue();
        }
        // False for a null app. Ids are compared with TextUtils.equals, so a null app id matches
        // only a null configured key.
        return tinyApp != null && TextUtils.equals(tinyApp.getAppId(), getAPPID());
    }

    public static boolean isEtaoDetailByPage(Page page) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isEtaoDetailByPage.(Lcom/alibaba/triver/kit/api/Page;)Z", new Object[]{page})).booleanValue();
        }
        // Same check reached through the page's app. A null page or a page without an app gives
        // false.
        return (page == null || page.getApp() == null || !TextUtils.equals(page.getApp().getAppId(), getAPPID())) ? false : true;
    }
}
