/*
 * Wraps a video query result as an mtop BaseOutDo subclass whose payload is one
 * MtopTaobaoCloudvideoVideoQueryResponseData object, read and written through hook-aware
 * accessors. The static ipc$super entry lets a hook ask for a superclass method by name, and
 * rethrow$ passes any failure back out unchanged.
 */
package com.taobao.message.launcher.upload.taopai;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoCloudvideoVideoQueryResponse extends BaseOutDo {
    public transient static volatile IpChange $ipChange;

    /**
     * Null until setData is called.
     */
    private MtopTaobaoCloudvideoVideoQueryResponseData data;

    public MtopTaobaoCloudvideoVideoQueryResponse() {
    }

    public MtopTaobaoCloudvideoVideoQueryResponseData getData() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (MtopTaobaoCloudvideoVideoQueryResponseData) ipChange.ipc$dispatch("getData.()Lcom/taobao/message/launcher/upload/taopai/MtopTaobaoCloudvideoVideoQueryResponseData;", new Object[]{this}) : this.data;
    }

    public void setData(MtopTaobaoCloudvideoVideoQueryResponseData data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setData.(Lcom/taobao/message/launcher/upload/taopai/MtopTaobaoCloudvideoVideoQueryResponseData;)V", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }

    // Super-call dispatch for patches; no super method is mapped, so any name fails.
    public static Object ipc$super(MtopTaobaoCloudvideoVideoQueryResponse response, String methodName, Object... args) {
        try {
            // A null methodName throws NullPointerException here, which the catch below rethrows
            // as is.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/launcher/upload/taopai/MtopTaobaoCloudvideoVideoQueryResponse"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * The unchecked cast to T lets a checked exception leave without a throws clause; the
     * RuntimeException return type only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
