/*
 * Turns an output object carrying a nextEvent reference into an ability call on the detail page.
 * The value under nextEvent names another key of the same object, and that entry must hold fields.
 * Its type and fields are then posted as a new AbilityParam to the ability center of a
 * TTDetailBaseActivity.
 */
package com.taobao.etao.detail.ability;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.detail.ttdetail.TTDetailBaseActivity;
import com.taobao.android.detail.ttdetail.handler.event.AbilityParam;

public class EtaoEventHandlerUltronUtil {
    private static transient ISurgeon $surgeonFlag;

    public static void handleHandlerEvent(JSONObject outPut, final Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{outPut, activity});
            return;
        }
        // A missing output, a missing nextEvent key or a null activity ends the call silently.
        if (outPut == null || !outPut.containsKey("nextEvent") || activity == null) {
            return;
        }
        String nextEventKey = outPut.getString("nextEvent");
        // Example: with nextEvent set to "openX", the event is read from outPut.openX, not from
        // the nextEvent value itself.
        JSONObject nextEvent = outPut.getJSONObject(nextEventKey);
        if (nextEvent == null || !nextEvent.containsKey("fields")) {
            return;
        }
        final String type = nextEvent.getString("type");
        final JSONObject fields = nextEvent.getJSONObject("fields");

        // Any other activity type, or a null detail context, makes the call do nothing.
        if (activity instanceof TTDetailBaseActivity) {
            TTDetailBaseActivity tTDetailBaseActivity = (TTDetailBaseActivity) activity;
            if (tTDetailBaseActivity.getDetailContext() != null) {
                tTDetailBaseActivity.getDetailContext().getAbilityCenter()
                        .postAbilityParam(new AbilityParam(new JSONObject() {
                    {
                        put("type", type);
                        put("fields", fields);
                    }
                }));
            }
        }
    }
}
