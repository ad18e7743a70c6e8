/*
 * Builds the request fields for adding a favorite: the mini app id, fixed page and app names, and
 * a fixed spm id, plus optional entries that depend on the constructor arguments and a kit-wide
 * switch.
 */
package com.alibaba.triver.kit.favor;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.utils.KitUtils;

import java.util.HashMap;
import java.util.Map;

public class AddFavorOptParam extends RequestParams {
    private String spm;
    private boolean skipNotifyAccount = false;

    public AddFavorOptParam(String appId, Bundle bundle, String spm, boolean skipNotifyAccount) {
        super(appId, bundle);
        this.version = "1.0";
        this.spm = spm;
        this.skipNotifyAccount = skipNotifyAccount;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("miniapp_id", getAppId());
        map.put("page_name", "miniapp_client_container");
        map.put("app_name", "miniapp_client_container");
        // The previous spm is sent only when it is non-empty, so a null or blank value leaves the
        // key out.
        if (!TextUtils.isEmpty(spm)) {
            map.put("pre_spm_id", spm);
        }
        map.put("spm_id", "miniapp_page");
        // The skip flag is added only when true; false is expressed by leaving the key out.
        if(skipNotifyAccount){
            map.put("skip_notify_account", true);
        }
        if (KitUtils.newContentEnable()) {
            map.put("isSubscription", true);
        }
        return map;
    }


}
