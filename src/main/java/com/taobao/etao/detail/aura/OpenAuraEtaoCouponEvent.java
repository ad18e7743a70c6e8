/*
 * Opens a coupon view by passing JSON fields to OpenEtaoCouponUltronSubscriber, but only while the
 * router's current activity is a DetailCoreActivity. Both entry points converge on handleEvent.
 * The AURA entry point supplies the event fields, and the other entry point supplies the JSON it
 * was given. A null JSON object or any other current activity makes the event a no-op.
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
import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.etao.detail.ability.OpenEtaoCouponUltronSubscriber;

/**
 * @Package com.taobao.etao.detail.aura
 * @ClassName OpenAuraEtaoCouponEvent
 */
public class OpenAuraEtaoCouponEvent implements IUNWExtendAuraEvent {

    /**
     * Static hook checked first by every method. When it supports the method's id, the call is
     * dispatched to it and the body does not run.
     */
    private static transient ISurgeon $surgeonFlag;

    public static final String EVENT_TYPE = "openEtaoCoupon";

    private void handleEvent(JSONObject jsonObject){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, jsonObject});
            return;
        }
        // The activity comes from the router when the event is handled, so the Context passed to
        // executeEvent is never consulted.
        IRouter service = UNWManager.getInstance().getService(IRouter.class);
        Activity activity = service.getCurrentActivity();
        if (activity instanceof DetailCoreActivity){
            if (jsonObject != null) {
                // A new subscriber is created for each event and is given the current activity
                // along with the JSON.
                OpenEtaoCouponUltronSubscriber openEtaoCouponUltronSubscriber = new OpenEtaoCouponUltronSubscriber();
                openEtaoCouponUltronSubscriber.handlerEvent(jsonObject, activity);
            }
        }
    }

    @Override
    public void executeEvent(AURAUserContext auraUserContext, AURAEventIO auraEventIO) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, auraUserContext, auraEventIO});
            return;
        }
        // The whole event-fields object is forwarded, not a nested key inside it.
        JSONObject jsonObject = auraEventIO.getEventModel().getEventFields();
        handleEvent(jsonObject);

    }

    @Override
    public void executeEvent(Context context, JSONObject jsonObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, context, jsonObject});
            return;
        }
        handleEvent(jsonObject);
    }

    @Override
    public String getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return EVENT_TYPE;
    }
}
