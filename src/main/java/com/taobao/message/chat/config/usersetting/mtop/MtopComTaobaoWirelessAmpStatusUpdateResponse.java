/*
 * Carries the reply of the status update call as a BaseOutDo subclass holding one ResponseData
 * object. Its static ipc$super entry always ends in an exception, which rethrow$ lets escape
 * without a checked throws clause.
 */
package com.taobao.message.chat.config.usersetting.mtop;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopComTaobaoWirelessAmpStatusUpdateResponse extends BaseOutDo {
    public static transient volatile IpChange $ipChange;
    /**
     * Stays null until setData is called.
     */
    private MtopComTaobaoWirelessAmpStatusUpdateResponseData data;

    @Override
    public MtopComTaobaoWirelessAmpStatusUpdateResponseData getData() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (MtopComTaobaoWirelessAmpStatusUpdateResponseData) $ipChange.ipc$dispatch("getData.()Lcom/taobao/message/chat/config/usersetting/mtop/MtopComTaobaoWirelessAmpStatusUpdateResponseData;", new Object[]{this});
        }
        return this.data;
    }

    public void setData(MtopComTaobaoWirelessAmpStatusUpdateResponseData data) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setData.(Lcom/taobao/message/chat/config/usersetting/mtop/MtopComTaobaoWirelessAmpStatusUpdateResponseData;)V", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    public MtopComTaobaoWirelessAmpStatusUpdateResponse() {
    }

    /**
     * 补丁调用父类方法的入口，本类没有可调用的父类方法
     */
    public static Object ipc$super(MtopComTaobaoWirelessAmpStatusUpdateResponse response, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/chat/config/usersetting/mtop/MtopComTaobaoWirelessAmpStatusUpdateResponse"));
        } catch (Throwable t) {
            // Catches the exception thrown just above and rethrows it; since rethrow$ never
            // returns, the throw keyword only satisfies the compiler's return check.
            throw rethrow$(t);
        }
    }

    /**
     * 不声明受检异常而直接抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the object
        // is thrown with its own type.
        throw (T) thrown;
    }
}
