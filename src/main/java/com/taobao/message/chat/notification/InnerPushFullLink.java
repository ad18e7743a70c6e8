/*
 * Reports push-notification "shown" and "clicked" events to the monitor adapter's full-link
 * tracking. It reports only when the push Bundle marks the message as sampled. Both step methods
 * build the same base parameters through buildBaseFullLinkParam, differing only in the step code,
 * "1" for shown and "2" for clicked. buildTraceId returns a fresh random UUID string on each call.
 */
package com.taobao.message.chat.notification;

import android.os.Bundle;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.FullLinkParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.TaoIdentifierProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class InnerPushFullLink {
    private static String TAG = "InnerPushFullLink";

    /**
     * Returns true only when the "isPrint" extra equals "3". A null Bundle throws inside the try,
     * is logged, and yields false.
     */
    private static boolean isSample(Bundle data){
        try {
            String isPrint = data.getString("isPrint");
            if ("3".equals(isPrint)){
                return true;
            }
            return false;
        } catch (Exception e){
            MessageLog.e(TAG, e.toString());
        }
        return false;
    }

    public static String buildTraceId()
    {
        return UUID.randomUUID().toString();
    }


    private static FullLinkParam buildBaseFullLinkParam(String mid, String messageType, String step,String reason) {
        IAccount account = AccountContainer.getInstance().getAccount(TaoIdentifierProvider.getIdentifier());
        // Stays empty when no account is registered for the current identifier.
        String userId = "";
        if (null != account) {
            userId = String.valueOf(account.getUserId());
        }

        // A null type becomes empty; mid is stored as given, null included.
        if (null == messageType){
            messageType = "";
        }

        Map<String,Object> tileExt = new HashMap<>();
        Map<String,Object> infos = new HashMap<>();
        infos.put("mid", mid);
        tileExt.put("infos",infos);

        // All positional builder arguments are fixed except messageType, step and reason; user,
        // device, app key and the mid map are attached afterwards.
        FullLinkParam fullLinkParam = new FullLinkParam.Builder(4, messageType, "5", "1",
                step, reason, "1000", 0)
                .userId(userId)
                .deviceId(Env.getUtdid())
                .appKey(Env.getAppKey("im_cc"))
                .tileExt(tileExt)
                .build();
        return fullLinkParam;
    }


    /**
     * 系统 弹框 展示
     */
    public static void notificationShowStep(String mid, String messageType, Bundle data){
        // Unsampled messages and a missing monitor adapter are both skipped without any report.
        if (isSample(data)) {
            MonitorProvider monitorProvider = ConfigManager.getInstance().getMonitorAdapter();
            if (null != monitorProvider) {
                monitorProvider.fullLink(buildBaseFullLinkParam(mid,messageType, "1", ""));
            }
        }
    }

    /**
     * 推送被点击
     */
    public static void notificationClickStep(String mid,String messageType,Bundle data){
        if (isSample(data)) {
            MonitorProvider monitorProvider = ConfigManager.getInstance().getMonitorAdapter();
            if (null != monitorProvider) {
                monitorProvider.fullLink(buildBaseFullLinkParam(mid,messageType, "2", ""));
            }
        }
    }


}
