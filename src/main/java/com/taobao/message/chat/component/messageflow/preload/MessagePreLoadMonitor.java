/*
 * Reports preload outcomes to MsgMonitor under the module "mpm_preload". It records a success, a
 * failure with one of four error codes, or a count when the preload executor could not be created.
 */
package com.taobao.message.chat.component.messageflow.preload;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.kit.util.TextUtils;

/**
 * 场景类型： 预加载执行成功失败
 * 统计成功率， 失败量，失败原因
 */
public class MessagePreLoadMonitor {
    public static transient volatile IpChange $ipChange;
    private static final String MODULE_MPM_PRELOAD = "mpm_preload";
    private static final String MODULE_MESSAGE_PRELOAD = "message_preload";
    private static final String MODULE_MESSAGE_CREATE_SCHEDULE = "message_create_schedule";

    /**
     * These are the only failure codes the monitor receives; commitFail reports any other code as
     * BC_ERROR_CODE.
     */
    private static final String BC_ERROR_CODE = "-1";
    private static final String CC_ERROR_CODE = "-2";
    private static final String IMBA_ERROR_CODE = "-3";
    private static final String DINGTALK_ERROR_CODE = "-4";

    public static void commitSuccess() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("commitSuccess.()V", new Object[0]);
            return;
        }
        MsgMonitor.commitSuccess(MODULE_MPM_PRELOAD, MODULE_MESSAGE_PRELOAD);
    }


    /**
     * The code is normalised before it is reported. For example, "-3" is reported as "-3", while
     * null or "42" are reported as "-1". The failure message sent with it is always empty.
     */
    public static void commitFail(String errorCode) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("commitFail.(Ljava/lang/String;)V", new Object[]{errorCode});
            return;
        }
        String errorCodeLocal;
        if(TextUtils.equals(errorCode, BC_ERROR_CODE)){
            errorCodeLocal = BC_ERROR_CODE;
        }else if(TextUtils.equals(errorCode, CC_ERROR_CODE)){
            errorCodeLocal = CC_ERROR_CODE;
        }else if(TextUtils.equals(errorCode, IMBA_ERROR_CODE)){
            errorCodeLocal = IMBA_ERROR_CODE;
        }else if(TextUtils.equals(errorCode, DINGTALK_ERROR_CODE)){
            errorCodeLocal = DINGTALK_ERROR_CODE;
        }else{
            errorCodeLocal = BC_ERROR_CODE;
        }
        MsgMonitor.commitFail(MODULE_MPM_PRELOAD, MODULE_MESSAGE_PRELOAD, errorCodeLocal, "");
    }


    public static void commitCreateScheduleErrorCount() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("commitCreateScheduleErrorCount.()V", new Object[0]);
            return;
        }
        // Adds a count of 1.0 with code "-1". The static initializer of MessagePreLoadScheduler
        // calls this when it cannot build its pool.
        MsgMonitor.commitCount(MODULE_MPM_PRELOAD, MODULE_MESSAGE_CREATE_SCHEDULE, "-1", 1.0);
    }



}
