/*
 * Reports a swipe-cell click to tracking. It copies fields.args from the event JSON into a string
 * map and tags that map with ext_clean=true. It then passes the map, with fields.page_name and
 * fields.arg1, to the UT adapter's track4Click.
 */
package com.taobao.taolive.room.ui.shop.router;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telnenor.unwdinamicxcontainer.event.IDXEvent;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import java.util.HashMap;
import java.util.Map;

public class LiveSwipeUTEvent implements IDXEvent {
    public static transient volatile IpChange $ipChange;

    @Override // com.telnenor.unwdinamicxcontainer.event.IDXEvent
    public void executeEvent(String eventJson) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            JSONObject jSONObject = JSON.parseObject(eventJson).getJSONObject("fields");
            // If fields or fields.args is absent, nothing is tracked; parse errors are not caught
            // in this method.
            if (jSONObject != null && jSONObject.getJSONObject("args") != null) {
                HashMap hashMap = new HashMap();
                for (Map.Entry<String, Object> entry : jSONObject.getJSONObject("args").entrySet()) {
                    // Each arg value is stored as its toString(); null values are skipped.
                    if (entry.getValue() != null) {
                        hashMap.put(entry.getKey(), entry.getValue().toString());
                    }
                }
                // Put after the args loop, so it overrides any ext_clean value that arrived in
                // args.
                hashMap.put("ext_clean", "true");
                TLiveAdapter.getInstance().getUTAdapter().track4Click(jSONObject.getString("page_name"), jSONObject.getString("arg1"), hashMap);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("executeEvent.(Ljava/lang/String;)V", new Object[]{this, eventJson});
    }
}
