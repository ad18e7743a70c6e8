/*
 * Reports whether rich media is enabled through the configuration manager's sampling check, and
 * logs a degraded message as an error together with the caller's stack trace.
 */
package com.taobao.message.chat.util;

import android.util.Log;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.util.MessageLog;

/**
 * 判断降级
 */
public class DegradeUtil {

    public static boolean isOpenRichMedia() {
        // 富媒体降级
        return ConfigurableInfoManager.getInstance().isSamplingRate("mpm_data_switch", "richMediaSwitch", 0L);
    }

    public static void logDegrade(MessageVO messageVO, String tag, Object... extraMsgs) {
        try {
            // A new Throwable is built only to capture the current call stack, so the log shows
            // where the degrade was triggered.
            MessageLog.e("DegradeView","tag:" +tag + " " + "消息被降级 " + " " + "message is: messageVO = [" + messageVO + "]" + "called with: " + Log.getStackTraceString(new Throwable()));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
