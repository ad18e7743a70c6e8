/*
 * Reports a runtime error to the exception handler held by ConfigManager, packing the throwable's
 * stack trace, a trace id built from the tag and a fixed error code into one MsgRTExceptionInfo.
 * The nested RT_TYPE class holds string constants.
 */
package com.taobao.message.container.common.util;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.model.exception.MsgRTExceptionInfo;
import com.taobao.message.kit.provider.IRTExceptionHandler;
import com.taobao.message.kit.util.MessageLog;

public class RTErrorUtil {
    public static transient volatile IpChange $ipChange;

    /**
     * When the static $ipChange is set, the call and its arguments go to its ipc$dispatch and the
     * body here is skipped; the same guard opens most methods in these files. With no handler
     * configured the error is dropped silently.
     */
    public static void reportRTError(String tag, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("reportRTError.(Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{tag, throwable});
            return;
        }
        IRTExceptionHandler handler = ConfigManager.getInstance().getRTExceptionHandler();
        if (handler != null) {
            MsgRTExceptionInfo info = new MsgRTExceptionInfo();
            if (throwable != null) {
                // A null throwable is allowed and only leaves the exception text unset.
                info.setmException(MessageLog.getStackTrace(throwable));
            }
            // For example, tag "count_error" gives trace id "MDC_count_error".
            info.setTraceId("MDC_" + tag);
            info.setmErrCode(MsgErrorCode.MSG_ERROR_MDC);
            handler.onRTException(info);
        }
    }

    public static class RT_TYPE {
        public static transient volatile IpChange $ipChange;
        public static final String TYPE_COUNT_ERROR = "count_error";
        public static final String TYPE_EXT_LIFECYCLE_DID_MOUNT = "ext_componentDidMount";
        public static final String TYPE_EXT_LIFECYCLE_UN_MOUNT = "ext_componentUnMount";
        public static final String TYPE_EXT_LIFECYCLE_WILL_MOUNT = "ext_componentWillMount";
        public static final String TYPE_LIFECYCLE_DID_MOUNT = "componentDidMount";
        public static final String TYPE_LIFECYCLE_UN_MOUNT = "componentUnMount";
        public static final String TYPE_LIFECYCLE_WILL_MOUNT = "componentWillMount";
    }
}
