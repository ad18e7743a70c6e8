/*
 * Describes the config query request. The constructor fixes the API and an "appKey" of "etao",
 * callers append their own params, and decodeResult turns the reply into a ConfigResponse built
 * from its "data" object.
 */
package com.taobao.sns.etaoconfigcenter;

import com.ixvanor.base.configcenter.ConfigResponse;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;

public class EtaoConfigCenterModel extends RxMtopRequest<ConfigResponse> {
    public static transient volatile IpChange $ipChange;
    /**
     * Every instance starts with the config query API and appKey "etao".
     * EtaoConfigCenterHelper.doRequest adds configKeys and bizParams on top.
     */
    public EtaoConfigCenterModel() {
        setApiInfo(ApiInfo.API_CONFIG_QUERY);
        appendParam("appKey", "etao");
    }

    @Override
    public ConfigResponse decodeResult(SafeJSONObject object) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (ConfigResponse) ipChange$.ipc$dispatch("decodeResult.(Lcom/ixvanor/base/safejson/SafeJSONObject;)Lcom/ixvanor/base/configcenter/ConfigResponse;", new Object[]{this, object});
        }
        SafeJSONObject data = object.optJSONObject("data");
        ConfigResponse response = new ConfigResponse(data);

        return response;
    }

    // 补丁调用父类方法的入口
    public static Object ipc$super(EtaoConfigCenterModel model, String name, Object... args) {
        try {
            // No method name is routed here, so every call ends in InstantReloadException, which
            // rethrow$ throws again unchanged. A null name fails with NullPointerException first.
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/sns/etaoconfigcenter/EtaoConfigCenterModel"));
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
