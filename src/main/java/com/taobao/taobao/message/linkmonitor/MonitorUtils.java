/*
 * Sends error reports to the monitor provider held by ConfigManager, after checking a per-link
 * switch in config. Each public slsReport overload first calls checkDownGrade on the link name and
 * returns early when reporting is switched off. Otherwise it builds a MonitorErrorParam with the
 * user id and extra map and hands it to the private slsReport. That method passes the param to the
 * provider and catches any Exception raised while reporting.
 */
package com.taobao.taobao.message.linkmonitor;

import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;

import java.util.Map;

public class MonitorUtils {

    public static transient volatile IpChange $ipChange;

    private static final String TAG = "MonitorUtils";
    /**
     * Joins the link name and channel type into one point name in the seven-argument slsReport.
     */
    private static final String SEPARATOR = "_";

    public static void slsReport(String downGradeLine, String channelType, String userId, String token, String errorCode, String errorNote, Map<String, Object> params) {
        if(null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("slsReport.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V",new Object[]{downGradeLine,channelType,userId,token,errorCode,errorNote,params});
            return;
        }
        if (checkDownGrade(downGradeLine)) {
            return;
        }
        // The channel type is folded into the point name. For example, imConversation with channel
        // im gives imConversation_im, and an empty channel leaves imConversation.
        String slsDownGradePoint = TextUtils.isEmpty(channelType) ? downGradeLine : (downGradeLine + SEPARATOR + channelType);
        slsReport(new MonitorErrorParam.Builder(slsDownGradePoint, token, errorCode, errorNote).userId(userId).extInfo(params).build());
    }

    /**
     * 增加新的监控接口
     *
     * @param downGradeLine
     * @param channelType
     * @param userId
     * @param token
     * @param errorCode
     * @param params
     */
    public static void slsReport(String downGradeLine, String channelType, String userId, String token, String errorCode, Map<String, Object> params) {
        if(null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("slsReport.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V",new Object[]{downGradeLine,channelType,userId,token,errorCode,params});
            return;
        }
        if (checkDownGrade(downGradeLine)) {
            return;
        }
        // Unlike the overload above, this passes the channel type to the builder as its own
        // argument and sends no error note.
        slsReport(new MonitorErrorParam.Builder(downGradeLine, channelType, token, errorCode).userId(userId).extInfo(params).build());
    }

    /**
     * check降级
     *
     * @param downGradeLine
     * @return
     */
    public static boolean checkDownGrade(String downGradeLine) {
        if(null != $ipChange && $ipChange instanceof IpChange){
            return (boolean)$ipChange.ipc$dispatch("checkDownGrade.(Ljava/lang/String;)Z",new Object[]{downGradeLine});
        }
        // Looks up this link's switch with a default of 0; only the exact value 1 turns reporting
        // off, and any other value, including a missing entry, leaves it on. The check uses the
        // plain link name, before any channel suffix is added.
        String downGradeValue = ConfigCenterManager.getDownGradeConfig(downGradeLine, "0");
        if (TextUtils.equals(downGradeValue, "1")) {
            MessageLog.e(TAG, "messageSlsReport is downGrade ");
            return true;
        }
        return false;
    }

    /**
     * 上报监控
     * @param param
     */
    private static void slsReport(MonitorErrorParam param) {
        if(null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("slsReport.(Lcom/taobao/message/kit/provider/MonitorErrorParam;)V",new Object[]{param});
            return;
        }
        // Any Exception from getting the provider or from reporting is caught and logged, so it
        // never reaches the caller.
        try {
            MonitorProvider monitorProvider = ConfigManager.getInstance().getMonitorAdapter();
            if (monitorProvider != null) {
                monitorProvider.monitorError(param);
            } else {
                // The catch below catches this debug-only RuntimeException, so in debug it shows
                // up as a printed stack trace and an error log instead of the plain log line.
                if (Env.isDebug()) {
                    throw new RuntimeException("messageAPISlsReport MonitorProvider is null");
                }
                MessageLog.e(TAG, "messageAPISlsReport MonitorProvider is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "messageAPISlsReport error :" + Log.getStackTraceString(e));
        }
    }

}
