/*
 * Submits message load statistics and an environment debug flag through MsgMonitor, and passes
 * runtime error records to a handler obtained from ConfigManager. commitMessageLoadStat turns one
 * load into two dimension strings and three numeric measures under the message module.
 * submitRTError is the last step of MessageLog.reportRTError and drops the record, with an error
 * log line, when no handler is set. Inside this class the simple name MessageMonitorConstant means
 * the nested class, which hides the package-level class of the same name. As in MessageLog, every
 * method forwards to $ipChange.ipc$dispatch when it holds an IpChange.
 */
package com.taobao.message.kit.util;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.model.exception.MsgRTExceptionInfo;
import com.taobao.message.kit.provider.IRTExceptionHandler;

import java.util.HashMap;
import java.util.Map;

public class MessageMonitor {

    public static transient volatile IpChange $ipChange;

    public static final String TAG = "messageUILoad";

    public static long startTime = 0;


    public static void commitMessageLoadStat(String dataSource, String entityType, long costTime, long loadCount, long costSize) {
        if ($ipChange instanceof IpChange) {
            ((IpChange) $ipChange).ipc$dispatch("commitMessageLoadStat.(Ljava/lang/String;Ljava/lang/String;JJJ)V", new Object[]{dataSource,entityType,new Long(costTime),new Long(loadCount),new Long(costSize)});
            return;
        }
        // Negative durations are discarded without any report, while zero is still submitted.
        if (costTime < 0) {
            return;
        }
        Map<String, String> dimensionValues = new HashMap<>();
        dimensionValues.put(MessageMonitorConstant.DATA_SOURCE, dataSource);
        dimensionValues.put(MessageMonitorConstant.ENTITY_TYPE, entityType);

        Map<String, Double> measureValues = new HashMap<>();
        // All three counts become double because the measures map holds Double values; e.g.
        // costTime 120, loadCount 30, costSize 2048 give load_time 120.0, on_data_time 30.0 and
        // load_size 2048.0.
        measureValues.put(MessageMonitorConstant.LOAD_TIME, (double) costTime);
        measureValues.put(MessageMonitorConstant.POINT_ON_DATA_TIME, (double) loadCount);
        measureValues.put(MessageMonitorConstant.LOAD_SIZE, (double) costSize);

        // Reported under module "message" and point "message_load_time", both taken from the
        // nested constants class.
        MsgMonitor.commitStat(MessageMonitorConstant.MODULE, MessageMonitorConstant.POINT_LOAD_MESSAGE, dimensionValues, measureValues);
    }



    /**
     * 统计RT异常上报
     */
    public static void submitRTError(MsgRTExceptionInfo exceptionInfo) {
        if ($ipChange instanceof IpChange) {
            ((IpChange) $ipChange).ipc$dispatch("submitRTError.(Lcom/taobao/message/kit/model/exception/MsgRTExceptionInfo;)V", new Object[]{exceptionInfo});
            return;
        }
        // A null record is ignored silently, unlike a missing handler, which is logged.
        if (exceptionInfo == null) return;

        // The handler is looked up on every call, so one registered with ConfigManager later still
        // receives the errors that follow.
        IRTExceptionHandler handler = ConfigManager.getInstance().getRTExceptionHandler();
        if (handler == null) {
            // MessageLog.e(String, String) goes only to log(), not back into reportRTError, so a
            // missing handler cannot start a loop.
            MessageLog.e("IRTExceptionHandler", "handler null");
            return;
        }
        handler.onRTException(exceptionInfo);
    }

    public static void commitEnvDebugMonitor() {
        if ($ipChange instanceof IpChange) {
            ((IpChange) $ipChange).ipc$dispatch("commitEnvDebugMonitor.()V", new Object[0]);
            return;
        }
        // Produces text such as " Env isDebug true sdk isDebug false", setting the two debug
        // sources side by side, committed as one count of 1.0 under "message_sdk" and
        // "env_debug_monitor".
        String sdkEnvInfo = " Env isDebug " + Env.isDebug() + " sdk isDebug " + ApplicationBuildInfo.isDebug();
        MsgMonitor.commitCount("message_sdk","env_debug_monitor",sdkEnvInfo,1.0);


    }


    /**
     * Several values repeat under different names: POINT_LOAD_TIME and LOAD_TIME are both
     * "load_time", RELATION_ONDATA_TIME equals PROFILE_ONDATA_TIME, and RELATION_ONCOMPLATE_TIME
     * equals PROFILE_ONCOMPLATE_TIME, so reports using either name land under the same key.
     */
    public static class MessageMonitorConstant {

        public static transient volatile IpChange $ipChange;

        public static final String MODULE = "message";

        public static final String DATA_SOURCE = "dataSource";
        public static final String ENTITY_TYPE = "entity_type";

        public static final String P_MAIN_PAGE_FIRST_LOAD = "MainPageLoad";

        public static final String P_CHAT_PAGE_FIRST_LOAD = "ChatPageLoad";

        //重要业务线数据拉取时间
        public static final String P_IMPORTANT_PAGE_LOAD = "ImportPageLoad";

        public static final String P_IMPORTANT_PAGE_CONV_LOAD = "ImportPageConvLoad";



        public static final String MODULE_NAME = "messageBox";

        public static final String POINT_LOAD_RELATION = "msg_relation_load_time";

        public static final String POINT_LOAD_MESSAGE = "message_load_time";

        public static final String POINT_ON_DATA_TIME = "on_data_time";

        public static final String POINT_LOAD_CONVERSATION = "conversation_load";

        public static final String POINT_LOAD_PROFILE = "msg_profile_load_time";

        public static final String POINT_LOAD_TIME = "load_time";

        public static final String M_TOTAL_LOAD_TIME = "totalLoadTime";

        public static final String M_DATA_LOAD_TIME = "dataLoadTime";

        public static final String M_UI_LOAD_TIME = "uiLoadTime";

        public static final String RELATION_ONDATA_TIME= "onDataTime";

        public static final String RELATION_ONCOMPLATE_TIME = "onComplateTime";

        public static final String PROFILE_ONDATA_TIME= "onDataTime";

        public static final String PROFILE_ONCOMPLATE_TIME = "onComplateTime";

        public static final String D_TYPE = "type";

        public static final String M_COUNT = "loadSize";

        public static final String LOAD_SIZE = "load_size"; //加载的消息个数

        public static final String LOAD_TIME = "load_time"; // 加载时间

        public static final String POINT_UI_ON_CREATE_LOAD = "message_onCreate_load";

        public static final String NEW_LIST_SIZE = "new_list_size";//当前数据Size

        public static final String OLD_LIST_SIZE = "old_list_size";//数据更新前Size

        public static final String DIFF_UTIL_CONSUME_TIME = "diff_util_consume_time";//diff util 耗时



        ////////////////////////////////////////////////////////////////////////////
        ///////////////////////////////////MsgX埋点////////////////////////////////////////
        public static final String POINT_IMPL = "impl_use_time";//各个业务模块初始化耗时
        public static final String POINT_USE_TIME = "use_time";//各模块初始化总耗时

        public static final String GLOBAL_INIT_TIME = "global_init_time";//各模块初始化耗时
        public static final String CC_INIT_TIME = "cc_init_time";//各模块初始化耗时
        public static final String BC_INIT_TIME = "bc_init_time";//各模块初始化耗时
        public static final String DTALK_INIT_TIME = "dtalk_init_time";//各模块初始化耗时
        public static final String TREE_INIT_TIME = "tree_init_time";//各模块初始化耗时
        public static final String IMBA_INIT_TIME = "imba_init_time";//各模块初始化耗时

        public static final String MODULE_GLOBAL = "global";//各个业务模块初始化耗时
        public static final String MODULE_CONVERSATION = "conversation";//各个业务模块初始化耗时
        public static final String MODULE_IMPL = "init_impl";//各个业务模块初始化耗时

        public static final String APPLICATION_TIME = "application_time";//application初始化耗时


        /////////////////////////////////////////各个列表初始化首次加载时间///////////////////////////////
        public static final String MODULE_PROFILE = "MSG_PROFILE";

        public static final String THREAD_CHANGE_TIME = "thread_change_time";// message 在各个线程间流转耗时

        public static final String MODULE_RELATION = "MSG_RELATION";

        public static final String FIRST_LOAD_TIME = "first_load_time"; // 首次加载时间

        public static final String DIFFUTIL_CONSUME = "diff_util_consume"; // DiffUtil consumeTime

        public static final String APPONCREATE_USE_TIME = "apponcreate_use_time"; // oncreate执行耗时

        public static final String IS_NEW_INIT = "is_new_init"; //是否为新初始化流程



    }

}
