/*
 * Asks each registered message-summary open point, in list order, for a message's summary and
 * returns the first non-empty one, or an empty string when no point is registered.
 */
package com.taobao.message.datasdk.facade.openpoint.impl;

import android.util.Log;

import com.taobao.message.datasdk.facade.openpoint.DataOpenPointManager;
import com.taobao.message.datasdk.facade.openpoint.IBaseSdkPoint;
import com.taobao.message.datasdk.facade.openpoint.IMessageSummaryOpenPoint;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

public class MessageSummaryOpenPointHelper {
    private static final String TAG = "MessageSummaryOpenPointHelper";
    public static String getMessageSummaryByOpenPoint(String identifier, String type, Message message) {
        List<IBaseSdkPoint> services = DataOpenPointManager.getInstance()
                .getOpenPointInstance(identifier,type,
                        IMessageSummaryOpenPoint.class);
        if (services == null || (services != null && services.size() == 0)) {
            return "";
        }
        String summary = "";
        for (IBaseSdkPoint service : services) {
            try {
                // A throwing point leaves summary at its earlier empty value, so in release builds
                // the loop moves on: if A returns "", B throws and C returns "Hi", the result is
                // "Hi".
                summary = ((IMessageSummaryOpenPoint) service).calculateMsgSummary(message);
            } catch (Throwable throwable) {
                // Debug builds rethrow to surface a faulty open point; release builds log the
                // stack trace and continue.
                if (Env.isDebug()){
                    throw new RuntimeException(throwable);
                }else {
                    MessageLog.e(TAG, Log.getStackTraceString(throwable));
                }
            }

            if (!TextUtils.isEmpty(summary)) {
                //只返回第一个非空的消息摘要
                break;
            }
        }
        return summary;
    }
}
