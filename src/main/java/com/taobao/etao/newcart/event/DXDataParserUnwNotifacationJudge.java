/*
 * Template expression parser that returns whether notifications are enabled for the app, checked
 * against the application held by UNWManager.
 */
package com.taobao.etao.newcart.event;

import telnenor.com.unwbase.UNWManager;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.sns.utils.NotificationsUtils;

/**
 * @description: 查询通知是否打开
 */
public class DXDataParserUnwNotifacationJudge extends DXAbsDinamicDataParser {
    /**
     * When set, this dispatcher answers evalWithArgs in place of the body.
     */
    public static transient volatile IpChange $ipChange;

    public static final long DX_PARSER_UNWNOTIFACATIONJUDGE = -3046205872983431364L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ipChange.ipc$dispatch("evalWithArgs.([Ljava/lang/Object;Lcom/taobao/android/dinamicx/DXRuntimeContext;)Ljava/lang/Object;",
                    new Object[]{this, args, dxRuntimeContext});
        }

        // Arguments and the runtime context are not consulted. The setting is read again on every
        // evaluation, so a change in system settings shows on the next render.
        return NotificationsUtils.isNotificationEnabled(UNWManager.getInstance().application);
    }

    /**
     * Always throws. The exception names the requested method and its hash code, and is rethrown
     * unchecked through rethrow$.
     */
    public static Object ipc$super(DXDataParserUnwNotifacationJudge judge, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/newcart/event/DXDataParserUnwNotifacationJudge"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
