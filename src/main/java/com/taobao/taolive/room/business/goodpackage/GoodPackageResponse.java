/*
 * Carries the parsed goods-group payload as a GoodPackageResponseData, and overrides getData with
 * that narrower return type so readers need no cast. Each accessor hands the call to the $ipChange
 * hook when one is present, and otherwise works on the private field.
 */
package com.taobao.taolive.room.business.goodpackage;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class GoodPackageResponse extends NetBaseOutDo {
    public static transient volatile IpChange $ipChange;

    /**
     * Left null until setData runs; getData returns the last stored value unchanged.
     */
    private GoodPackageResponseData data;

    public GoodPackageResponse() {
    }

    @Override
    public GoodPackageResponseData getData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (GoodPackageResponseData) ipChange.ipc$dispatch("getData.()Lcom/taobao/taolive/room/business/goodpackage/GoodPackageResponseData;", new Object[]{this});
        }
        // Reached only when the hook is absent, because a hooked call returns the dispatched
        // result cast to the data type.
        return this.data;
    }

    public void setData(GoodPackageResponseData data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setData.(Lcom/taobao/taolive/room/business/goodpackage/GoodPackageResponseData;)V", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }

    public static Object ipc$super(GoodPackageResponse response, String name, Object... args) {
        try {
            name.hashCode();
            // Always throws, since no method name is handled. The exception is caught and rethrown
            // as an undeclared throwable by rethrow$.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/taobao/taolive/room/business/goodpackage/GoodPackageResponse"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
