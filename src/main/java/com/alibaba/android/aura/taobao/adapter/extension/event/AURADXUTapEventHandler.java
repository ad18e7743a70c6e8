package com.alibaba.android.aura.taobao.adapter.extension.event;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

/**
 * The templates' tap tracking event: args are the page name, the control name and, optionally, a
 * JSON object of properties; each tap is sent as a control hit.
 */
public class AURADXUTapEventHandler extends DXAbsEventHandler {

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        if (args == null || args.length < 2 || args[0] == null || args[1] == null) {
            return;
        }
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(String.valueOf(args[0]), String.valueOf(args[1]));
        if (args.length > 2 && args[2] instanceof JSONObject) {
            Map<String, String> properties = new HashMap<>();
            for (Map.Entry<String, Object> entry : ((JSONObject) args[2]).entrySet()) {
                properties.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            builder.setProperties(properties);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
