/*
 * Event handler whose AURA entry point forwards to handleEtaoCoupon only when both the user
 * context and the event are non-null. handleEtaoCoupon runs only its hook check, and the JSON
 * entry point likewise contains only the hook check. getType reports the EVENT_TYPE constant
 * unless a hook supplies the value.
 */
package com.taobao.etao.detail.aura;

import telnenor.com.unwdetail.aura.event.IUNWExtendAuraEvent;

import android.content.Context;

import com.alibaba.android.aura.AURAUserContext;
import com.alibaba.android.aura.service.event.AURAEventIO;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * @Package com.taobao.etao.detail.aura
 * @ClassName DetailGuideViewEvent
 * @Description 详情引导引导UI
 */
public class DetailGuideViewEvent implements IUNWExtendAuraEvent {

    /**
     * Static hook checked first by every method. A hook that supports the method's id receives the
     * call with its arguments, and the body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    public static final String EVENT_TYPE = "openEtaoGuide";

    @Override
    public void executeEvent(Context context, JSONObject jsonObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, context, jsonObject});
            return;
        }
    }

    @Override
    public void executeEvent(AURAUserContext auraUserContext, AURAEventIO auraEventIO) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, auraUserContext, auraEventIO});
            return;
        }
        // When either argument is null, the event is dropped silently instead of being handed on.
        if (auraEventIO != null && auraUserContext != null) {
            handleEtaoCoupon(auraUserContext, auraEventIO);
        }
    }

    public void handleEtaoCoupon(AURAUserContext auraUserContext, AURAEventIO auraEventIO) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, auraUserContext, auraEventIO});
            return;
        }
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
