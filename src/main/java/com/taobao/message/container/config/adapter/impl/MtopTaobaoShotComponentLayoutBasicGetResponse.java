/*
 * Holds the parsed data payload of one remote call's response and exposes it through getData,
 * which overrides BaseOutDo's, and setData. It also carries the ipc$super and rethrow$ helpers
 * that go with the $ipChange forwarding guard.
 */
package com.taobao.message.container.config.adapter.impl;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoShotComponentLayoutBasicGetResponse extends BaseOutDo {
    public static transient volatile IpChange $ipChange;
    private MtopTaobaoShotComponentLayoutBasicGetResponseData data;

    @Override
    public MtopTaobaoShotComponentLayoutBasicGetResponseData getData() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (MtopTaobaoShotComponentLayoutBasicGetResponseData) ipChange.ipc$dispatch("getData.()Lcom/taobao/message/container/config/adapter/impl/MtopTaobaoShotComponentLayoutBasicGetResponseData;", new Object[]{this}) : data;
    }

    public void setData(MtopTaobaoShotComponentLayoutBasicGetResponseData data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setData.(Lcom/taobao/message/container/config/adapter/impl/MtopTaobaoShotComponentLayoutBasicGetResponseData;)V", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }

    /**
     * Has no case for any method name, so every call ends in an InstantReloadException naming the
     * method, its hash code and this class. A null name fails earlier with a NullPointerException
     * from hashCode.
     */
    public static Object ipc$super(MtopTaobaoShotComponentLayoutBasicGetResponse response, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/container/config/adapter/impl/MtopTaobaoShotComponentLayoutBasicGetResponse"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast to the type parameter lets any Throwable, checked ones included, leave
     * without a throws clause. The declared RuntimeException is never returned, which is why
     * callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
