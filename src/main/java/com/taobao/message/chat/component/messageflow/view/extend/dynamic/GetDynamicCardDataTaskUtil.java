/*
 * Reads the newDynamicCardReqWay flag from the mpm_business_switch config group, where only the
 * string "1" counts as enabled.
 */
package com.taobao.message.chat.component.messageflow.view.extend.dynamic;

import android.util.Log;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.MessageLog;

public class GetDynamicCardDataTaskUtil {

    /**
     *  是否使用新的动态卡片请求方式
     */
    public static boolean isNewDynamicCardReqWay() {

        try {
            // With the default of "1", a missing entry counts as enabled.
            String value = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("mpm_business_switch", "newDynamicCardReqWay", "1");
            return "1".equals(value);
        } catch (Throwable e) {
            MessageLog.e("BCDynamic", Log.getStackTraceString(e));
            return true;//返回默认值
        }
    }
}
