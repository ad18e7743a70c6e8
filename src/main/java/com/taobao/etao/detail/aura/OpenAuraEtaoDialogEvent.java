/*
 * Opens a dialog by calling OpenEtaoDialogUltronSubscriber.innerHandleEvent with the current
 * activity cast to DetailCoreActivity, and does nothing for any other activity. The AURA entry
 * point forwards the event fields as they are, while the JSON entry point drops null input before
 * calling handleEvent. Each method yields first to a supporting hook.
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
import com.taobao.etao.detail.ability.OpenEtaoDialogUltronSubscriber;

public class OpenAuraEtaoDialogEvent implements IUNWExtendAuraEvent {

    /**
     * Static hook read by every method. A hook supporting the method's id takes the call, and the
     * body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    public static final String EVENT_TYPE = "openEtaoDialog";

    private void handleEvent(JSONObject jsonObject){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, jsonObject});
            return;
        }
        IRouter service = UNWManager.getInstance().getService(IRouter.class);
        Activity activity = service.getCurrentActivity();
        // The instanceof test guards the cast. jsonObject is not null-checked here, so null fields
        // from the AURA path reach the subscriber unchanged.
        if (activity  instanceof DetailCoreActivity){
            new OpenEtaoDialogUltronSubscriber().innerHandleEvent(jsonObject, (DetailCoreActivity) activity);
        }

    }

    @Override
    public void executeEvent(AURAUserContext context, AURAEventIO auraEventIO) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, auraEventIO});
            return;
        }
        // Event fields are passed on without a null check, unlike the JSON entry point below.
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
        // Null input ends the event here, before the activity lookup.
        if (jsonObject!=null){
            handleEvent(jsonObject);
        }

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
