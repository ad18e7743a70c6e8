/*
 * Request fields for the favorite check: the mini app id and fixed page and app names, at version
 * 1.0.
 */
package com.alibaba.triver.kit.favor;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.utils.KitUtils;

import java.util.HashMap;
import java.util.Map;

public class FavorOptParam extends RequestParams {
    public FavorOptParam(String appId, Bundle bundle) {
        super(appId, bundle);
        this.version = "1.0";
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("miniapp_id", getAppId());
        map.put("page_name", "miniapp_client_container");
        map.put("app_name", "miniapp_client_container");
        // isSubscription is read from KitUtils on each toMap call, so it follows the switch at the
        // time the request is built, not when the params were created.
        if (KitUtils.newContentEnable()) {
            map.put("isSubscription", true);
        }
        return map;
    }
}
