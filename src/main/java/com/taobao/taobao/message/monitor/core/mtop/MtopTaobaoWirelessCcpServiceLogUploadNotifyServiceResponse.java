/*
 * Response object for an mtopsdk call: a BaseOutDo subclass whose data field holds the response
 * payload. getData and setData defer to an installed $ipChange exactly as the plain accessors do.
 * ipc$super rejects every method name.
 */
package com.taobao.taobao.message.monitor.core.mtop;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoWirelessCcpServiceLogUploadNotifyServiceResponse extends BaseOutDo {
    public static transient volatile IpChange $ipChange;
    private MtopTaobaoWirelessCcpServiceLogUploadNotifyServiceResponseData data;

    /**
     * Narrows BaseOutDo's getData return type to the specific data class.
     */
    @Override
    public MtopTaobaoWirelessCcpServiceLogUploadNotifyServiceResponseData getData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (MtopTaobaoWirelessCcpServiceLogUploadNotifyServiceResponseData) ipChange.ipc$dispatch("getData.()Lcom/taobao/taobao/message/monitor/core/mtop/MtopTaobaoWirelessCcpServiceLogUploadNotifyServiceResponseData;", new Object[]{this});
        }
        return this.data;
    }

    public void setData(MtopTaobaoWirelessCcpServiceLogUploadNotifyServiceResponseData data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setData.(Lcom/taobao/taobao/message/monitor/core/mtop/MtopTaobaoWirelessCcpServiceLogUploadNotifyServiceResponseData;)V", new Object[]{this, data});
            // Without this return the field would also be assigned after dispatch.
            return;
        }
        this.data = data;
    }

    // Instant Run super-call dispatcher; no super method is handled, so every name fails
    public static Object ipc$super(MtopTaobaoWirelessCcpServiceLogUploadNotifyServiceResponse response, String methodName, Object... args) {
        try {
            // The result is discarded; only the message below uses the hash.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taobao/message/monitor/core/mtop/MtopTaobaoWirelessCcpServiceLogUploadNotifyServiceResponse"));
        } catch (Throwable thrown) {
            // This also catches the InstantReloadException thrown just above and passes it on
            // unchanged.
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased and unchecked, so the original throwable propagates as is. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
