/*
 * Extends the cube library's cacheable request with the ISRequest contract, so a cached request
 * also carries the ApiInfo naming the API and version it targets and whether it needs an ecode or
 * session. setApiInfo stores the info and getApiInfo reads it back, and each defers to the
 * $ipChange hook when one is set.
 */
package com.taobao.sns.request;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import in.srain.cube.request.CacheAbleRequest;

public class ISCacheAbleRequest<T> extends CacheAbleRequest<T> implements ISRequest {
    public static transient volatile IpChange $ipChange;

    /**
     * Null until setApiInfo runs. Passing null clears it again.
     */
    private ApiInfo mApiInfo;

    @Override // com.taobao.sns.request.ISRequest
    public void setApiInfo(ApiInfo apiInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setApiInfo.(Lcom/taobao/sns/request/ApiInfo;)V", new Object[]{this, apiInfo});
            return;
        }
        this.mApiInfo = apiInfo;
    }

    @Override // com.taobao.sns.request.ISRequest
    public ApiInfo getApiInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ApiInfo) ipChange.ipc$dispatch("getApiInfo.()Lcom/taobao/sns/request/ApiInfo;", new Object[]{this});
        }
        return this.mApiInfo;
    }

    // Hot-reload entry for super calls; no super method is registered, so it always fails.
    public static Object ipc$super(ISCacheAbleRequest request, String methodName, Object... args) {
        try {
            // Calling hashCode first means a null name throws NullPointerException, which the
            // catch rethrows just like the reload exception.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/request/ISCacheAbleRequest"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow$(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
