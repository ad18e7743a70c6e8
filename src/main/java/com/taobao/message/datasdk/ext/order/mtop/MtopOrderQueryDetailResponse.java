/*
 * Carries a MtopOrderQueryDetailResponseData payload as the typed data of a BaseOutDo. It
 * overrides getData with that narrower return type and adds a setter over one private field. Both
 * accessors defer to $ipChange when it is set.
 */
package com.taobao.message.datasdk.ext.order.mtop;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response of querying order detail.
 */
public class MtopOrderQueryDetailResponse extends BaseOutDo {
    public static transient volatile IpChange $ipChange;

    @Override
    public MtopOrderQueryDetailResponseData getData() {
        IpChange change = $ipChange;
        if (change != null) {
            return (MtopOrderQueryDetailResponseData) change.ipc$dispatch("getData.()Lcom/taobao/message/datasdk/ext/order/mtop/MtopOrderQueryDetailResponseData;", new Object[]{this});
        }
        return this.data;
    }

    public void setData(MtopOrderQueryDetailResponseData data) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setData.(Lcom/taobao/message/datasdk/ext/order/mtop/MtopOrderQueryDetailResponseData;)V", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    private MtopOrderQueryDetailResponseData data;

    /**
     * Has no cases to match, so it always ends in InstantReloadException naming the requested
     * method and its hash code. A null name instead throws NullPointerException from the first
     * hashCode call, and rethrow$ passes that on unchanged.
     */
    public static Object ipc$super(MtopOrderQueryDetailResponse response, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/taobao/message/datasdk/ext/order/mtop/MtopOrderQueryDetailResponse"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves as it is;
        // callers write throw rethrow$(...) so the compiler sees that the statement never
        // completes.
        throw (T) thrown;
    }
}
