/*
 * Both entry points only ask the router service for the current activity and ignore their
 * arguments, and getType reports sendMtopRequestHandler.
 */
package com.taobao.etao.detail.aura;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwdetail.aura.event.IUNWExtendAuraEvent;

import android.content.Context;

import com.alibaba.android.aura.AURAUserContext;
import com.alibaba.android.aura.service.event.AURAEventIO;
import com.alibaba.fastjson.JSONObject;

/**
 * sendMtopRequestHandler 事件，目前仅获取当前Activity
 *   ( AuraEventHandler )
 */
public class SendMtopRequestEvent implements IUNWExtendAuraEvent {
    public static final String EVENT_TYPE = "sendMtopRequestHandler";

    @Override
    public void executeEvent(AURAUserContext userContext, AURAEventIO auraEventIO) {
        UNWManager.getInstance().getService(IRouter.class).getCurrentActivity();
     }

    @Override
    public void executeEvent(Context context, JSONObject jsonObject) {
        UNWManager.getInstance().getService(IRouter.class).getCurrentActivity();
    }

    @Override
    public String getType() {
        return EVENT_TYPE;
    }
}
