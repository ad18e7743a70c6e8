package com.telnenor.order.buyv2.extension.aspect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.aura.AURAError;
import com.alibaba.android.aura.util.AURAMapValueGetter;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * An order page's downgrade aspect: an error (not a warning) of the page's next-RPC service asks
 * the page to fall back to the old order container. The error's ext params say whether it is a
 * buy2 downgrade, carry the protocol already fetched and the order's business scene.
 */
public abstract class AbsErrorDowngradeExtension extends AbsAURAErrorExtension {

    public static final String KEY_BUY2_DOWNGRADE = "buy2Downgrade";
    public static final String KEY_CACHED_PROTOCOL = "cachedProtocol";
    public static final String KEY_ORDER_CREATE_BIZ = "orderCreateBiz";

    @Override
    public void onError(@NonNull AURAError error) {
        if (error.getType() != AURAError.TYPE_ERROR || !"AURANextRPCServiceDomain".equals(error.getDomain())) {
            return;
        }
        Map<String, Object> extParams = error.getExtParams();
        Boolean buy2Downgrade = AURAMapValueGetter.getValue(extParams, KEY_BUY2_DOWNGRADE, Boolean.class, Boolean.FALSE);
        JSONObject cachedProtocol = AURAMapValueGetter.getValue(extParams, KEY_CACHED_PROTOCOL, JSONObject.class, null);
        String orderCreateBiz = AURAMapValueGetter.getValue(extParams, KEY_ORDER_CREATE_BIZ, String.class, "");
        downgradeHandle(buy2Downgrade.booleanValue(), cachedProtocol, orderCreateBiz);
    }

    /**
     * @param buy2Downgrade  whether the buy2 page falls back
     * @param cachedProtocol the protocol already fetched, or null
     * @param orderCreateBiz the order's business scene
     */
    public abstract void downgradeHandle(boolean buy2Downgrade, @Nullable JSONObject cachedProtocol, @NonNull String orderCreateBiz);
}
