/*
 * Handles a click on a swipe cell. It first tells the owning ISwipeEvent about the click. It then
 * parses the event JSON for a target url and a params object and navigates through the live
 * adapter's nav service, using the current activity from IRouter. Parse and navigation failures
 * are caught and logged, not propagated.
 */
package com.taobao.taolive.room.ui.shop.router;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRouter;

import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telnenor.unwdinamicxcontainer.event.IDXEvent;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.ui.shop.ISwipeEvent;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

public class LiveSwipeCellClickNavRouter implements IDXEvent {
    public static transient volatile IpChange $ipChange;
    /**
     * Owner of the click; onDxCellClick fires before any parsing, so it runs even when the event
     * JSON cannot be parsed.
     */
    private ISwipeEvent iSwipeEvent;
    public JSONObject fields;
    public String type;

    public LiveSwipeCellClickNavRouter(ISwipeEvent iSwipeEvent) {
        this.iSwipeEvent = iSwipeEvent;
    }

    @Override // com.telnenor.unwdinamicxcontainer.event.IDXEvent
    public void executeEvent(String eventJson) {
        IpChange ipChange = $ipChange;
        // When a patch object is installed in $ipChange, the whole body is skipped and the call is
        // forwarded by its signature string.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.iSwipeEvent.onDxCellClick();
            try {
                JSONObject parseObject = JSON.parseObject(eventJson);
                this.type = parseObject.getString("type");
                this.fields = parseObject.getJSONObject("fields");
                if (this.fields != null) {
                    String string = this.fields.getString("url");
                    JSONObject jSONObject = this.fields.getJSONObject("params");
                    Uri parse = Uri.parse(string);
                    if (parse != null) {
                        Uri.Builder builder = parse.buildUpon();
                        if (builder != null) {
                            string = builder.build().toString();
                        }
                    }
                    Bundle bundle = new Bundle();
                    // Each param value is copied as a string, so a numeric 3 becomes "3"; if
                    // fields has no params object, this loop throws and the exception is logged by
                    // the catch below.
                    for (String key : jSONObject.keySet()) {
                        bundle.putString(key, jSONObject.getString(key));
                    }
                    IRouter iRouter = UNWManager.getInstance().getService(IRouter.class);
                    // Without a router service, no navigation happens and nothing is logged.
                    if (iRouter != null) {
                        TLiveAdapter.getInstance().getNavAdapter().nav(iRouter.getCurrentActivity(), string, bundle);
                    }
                }
            } catch (Exception e) {
                UNWManager.getInstance().getLogger().error("LiveSwipeCellClickNavRouter", "initDXContainerEngine", e.toString());
            }
        } else {
            ipChange.ipc$dispatch("executeEvent.(Ljava/lang/String;)V", new Object[]{this, eventJson});
        }
    }
}
