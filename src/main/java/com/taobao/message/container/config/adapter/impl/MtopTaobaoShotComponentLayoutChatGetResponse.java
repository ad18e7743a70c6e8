/*
 * Holds the parsed data payload of the chat layout call's response, readable through getData,
 * which overrides BaseOutDo's, and writable through setData. It also carries the ipc$super and
 * rethrow$ helpers that back the $ipChange forwarding guard.
 */
package com.taobao.message.container.config.adapter.impl;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoShotComponentLayoutChatGetResponse extends BaseOutDo {
    public static transient volatile IpChange $ipChange;
    private MtopTaobaoShotComponentLayoutChatGetResponseData data;

    @Override
    public MtopTaobaoShotComponentLayoutChatGetResponseData getData() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (MtopTaobaoShotComponentLayoutChatGetResponseData) ipChange.ipc$dispatch("getData.()Lcom/taobao/message/container/config/adapter/impl/MtopTaobaoShotComponentLayoutChatGetResponseData;", new Object[]{this}) : data;
    }

    public void setData(MtopTaobaoShotComponentLayoutChatGetResponseData data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setData.(Lcom/taobao/message/container/config/adapter/impl/MtopTaobaoShotComponentLayoutChatGetResponseData;)V", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }

    /**
     * No method name is handled, so every call throws an InstantReloadException with the name, its
     * hash code and this class path. A null name throws a NullPointerException at hashCode first.
     */
    public static Object ipc$super(MtopTaobaoShotComponentLayoutChatGetResponse response, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/container/config/adapter/impl/MtopTaobaoShotComponentLayoutChatGetResponse"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Casting to the type parameter sneaks any Throwable, even a checked one, past the compiler's
     * throws check. The RuntimeException return type only lets callers write throw rethrow$(...);
     * nothing is ever returned.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
