/*
 * Builds the request fields for removing a favorite: the mini app id and fixed page and app names
 * at version 1.0, plus a skip-notify flag and the subscription flag when they are enabled.
 */
package com.alibaba.triver.kit.favor;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.utils.KitUtils;

import java.util.HashMap;
import java.util.Map;

public class RemoveFavorOptParam extends RequestParams {
    private boolean skipNotifyAccount = false;

    public RemoveFavorOptParam(String appId, Bundle bundle, boolean skipNotifyAccount) {
        super(appId, bundle);
        this.version = "1.0";
        this.skipNotifyAccount = skipNotifyAccount;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("miniapp_id", getAppId());
        map.put("page_name", "miniapp_client_container");
        map.put("app_name", "miniapp_client_container");
        // The key is sent only when the flag is true, so for false the request carries no
        // skip_notify_account entry at all.
        if(skipNotifyAccount){
            map.put("skip_notify_account", true);
        }
        if (KitUtils.newContentEnable()) {
            map.put("isSubscription", true);
        }
        return map;
    }


}
