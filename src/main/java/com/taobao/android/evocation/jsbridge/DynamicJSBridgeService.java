/*
 * Service through which WindVane looks up plugin classes by name at runtime; it can't be bound,
 * because onBind returns null.
 */
package com.taobao.android.evocation.jsbridge;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.taobao.windvane.jsbridge.IJsBridgeService;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.text.TextUtils;

public class DynamicJSBridgeService extends Service implements IJsBridgeService {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public Class<? extends WVApiPlugin> getBridgeClass(String name) {
        // Only "WVEvocationAppPlugin", matched ignoring case, resolves; any other or empty name
        // yields null.
        if(TextUtils.isEmpty(name)){
            return null;
        }
        if("WVEvocationAppPlugin".equalsIgnoreCase(name)){
            return WVEvocationAppPlugin.class;
        }
        return null;
    }
}
