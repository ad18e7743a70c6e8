/*
 * Starts a check request for an item under an account: check fills a TaokeRequest with the given
 * ids, a biz type, the device utdid and fixed platform and source values. It then passes the
 * request to startRequest with no response class. The utdid is read from the adapter registry on
 * every call, so the device and global adapters are consulted each time check runs. When the
 * static $ipChange hook is set, the call is forwarded to it instead.
 */
package com.taobao.taolive.room.business.taoke;

import android.text.TextUtils;

import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class TaokeBusiness extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;

    public TaokeBusiness(INetworkListener iNetworkListener) {
        super(iNetworkListener);
    }

    public void check(String accountId, long itemId, String bizType) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Fall back to the default biz type when none is given
            String type = "taolive";
            // TextUtils.isEmpty is true for both null and "", so a bizType of null or "" sends
            // "taolive", while "shop" would be sent as is.
            if (!TextUtils.isEmpty(bizType)) {
                type = bizType;
            }
            TaokeRequest taokeRequest = new TaokeRequest();
            taokeRequest.accountId = accountId;
            taokeRequest.bizType = type;
            taokeRequest.itemId = itemId;
            taokeRequest.utdid = GardeLixAdapters.getUTDeviceAdapter().getUtdid(GardeLixAdapters.getGlobalAdapter().getApplication().getApplicationContext());
            taokeRequest.platform = "phone";
            taokeRequest.sourceType = 2;
            startRequest(0, taokeRequest, null);
            return;
        }
        ipChange.ipc$dispatch("check.(Ljava/lang/String;JLjava/lang/String;)V", new Object[]{this, accountId, Long.valueOf(itemId), bizType});
    }

    public static Object ipc$super(TaokeBusiness taokeBusiness, String methodName, Object... args) {
        String className = "com/taobao/taolive/room/business/taoke/TaokeBusiness";
        switch (methodName.hashCode()) {
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[]{methodName, Integer.valueOf(methodName.hashCode()), className}));
        }
    }
}
