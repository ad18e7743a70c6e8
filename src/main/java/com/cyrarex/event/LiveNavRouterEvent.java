/*
 * Turns a JSON event string into a navigation. It parses the payload and reads a target url,
 * needLogin, spm and an optional params object from its "fields" member. It appends needLogin and
 * spm to the url's query and copies params into a Bundle, then hands both to the live SDK's nav
 * adapter with the router's current activity. The last parsed type and fields stay on the instance
 * and are replaced by each call.
 */
package com.cyrarex.event;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRouter;

import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telnenor.unwdinamicxcontainer.event.IDXEvent;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

public class LiveNavRouterEvent implements IDXEvent {
    public String type;
    public JSONObject fields;


    @Override
    public void executeEvent(String s) {
        try {
            JSONObject json = JSON.parseObject(s);
            type = json.getString("type");
            fields = json.getJSONObject("fields");
            if (this.fields != null) {
                String url = fields.getString("url");
                String needLogin = fields.getString("needLogin");
                String spm = fields.getString("spm");
                JSONObject params = fields.getJSONObject("params");
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    Uri.Builder builder = uri.buildUpon();
                    // Both values are added as new query parameters, so a url that already carries
                    // needLogin or spm ends up with two entries for that key.
                    builder.appendQueryParameter("needLogin", needLogin);
                    builder.appendQueryParameter("spm", spm);
                    if (builder != null) {
                        uri = builder.build();
                        url = uri.toString();
                    }
                }

                Bundle bundle = new Bundle();
                if (params != null) {
                    for (String key : params.keySet()) {
                        // Every params value is read through getString, so numbers or nested
                        // objects arrive in the Bundle in their string form.
                        bundle.putString(key, params.getString(key));

                    }
                }
                IRouter router = UNWManager.getInstance().getService(IRouter.class);
                if (router != null) {
                    TLiveAdapter.getInstance().getNavAdapter().nav(router.getCurrentActivity(), url, bundle);
                }
            }
        } catch (Exception e) {
            // A failure while parsing or navigating is only logged, and the event ends without
            // navigating.
            UNWManager.getInstance().getLogger().error("LiveNavRouterEvent",
                    "initDXContainerEngine", e.toString());
        }
    }
}
