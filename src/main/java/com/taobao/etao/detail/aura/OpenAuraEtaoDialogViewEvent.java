/*
 * Handles a float-view event. The AURA entry point unwraps the Android Context from the user
 * context, takes the event fields and delegates to the JSON entry point. That entry point, after
 * its hook check, looks up the router's current activity. Each method yields first to a hook that
 * supports its id, and getType otherwise returns the EVENT_TYPE constant.
 */
package com.taobao.etao.detail.aura;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwdetail.aura.event.IUNWExtendAuraEvent;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.aura.AURAUserContext;
import com.alibaba.android.aura.service.event.AURAEventIO;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * @Package com.taobao.etao.detail.aura
 * @ClassName OpenAuraEtaoDialogViewEvent
 * @Description 详情页浮层
 */
public class OpenAuraEtaoDialogViewEvent implements IUNWExtendAuraEvent {

    /**
     * Static hook consulted at the start of each method. A hook supporting the method's id
     * receives the call with its arguments, and the body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    public static final String EVENT_TYPE = "showEtaoDetailFloatView";

    @Override
    public void executeEvent(Context context, JSONObject jsonObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, context, jsonObject});
            return;
        }
        IRouter service = UNWManager.getInstance().getService(IRouter.class);
        Activity activity = service.getCurrentActivity();
    }

    @Override
    public void executeEvent(AURAUserContext auraUserContext, AURAEventIO auraEventIO) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, auraUserContext, auraEventIO});
            return;
        }
        // auraUserContext and the event model are dereferenced here without null checks, so both
        // must be non-null when this entry point is called.
        executeEvent(auraUserContext.getContext(),
                auraEventIO.getEventModel().getEventFields());
    }

    @Override
    public String getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return EVENT_TYPE;
    }
}
