/* Stand-in for the detail SDK's weex page parameters (outside SDK): the page url and the bundle url that the
   launching intent carries, as extras or as query parameters of its data uri. */
package com.taobao.android.detail.core.model.datamodel.weex;

import android.content.Intent;
import android.net.Uri;

public class WeexParameterModel {
    public String pageUrl;
    public String bundleUrl;

    public WeexParameterModel(Intent intent) {
        if (intent == null) {
            return;
        }
        pageUrl = read(intent, "pageUrl");
        bundleUrl = read(intent, "bundleUrl");
    }

    private static String read(Intent intent, String key) {
        String value = intent.getStringExtra(key);
        Uri data = intent.getData();
        if (value == null && data != null && data.isHierarchical()) {
            value = data.getQueryParameter(key);
        }
        return value;
    }
}
