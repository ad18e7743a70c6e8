/*
 * Handles the "openEtaoFloatWindow" Ultron event by opening a web-view dialog whose URL and size
 * scale both come from the event's fields rather than from configuration. onHandleEvent checks the
 * fields for null and passes them with the context to buildDialog, which reads "url" and the
 * optional "params" object and derives the scale handed to the dialog. Each method forwards to
 * surgeon$dispatch when the hook supports its index.
 */
package com.taobao.etao.detail.ability;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IEtaoLogger;
import telnenor.com.unwetaologger.impl.IUNWWrapLogger;
import telnenor.com.unweventparse.UNWEventImpl_IA;

import android.app.Dialog;
import android.text.TextUtils;

import com.alibaba.android.ultron.event.UltronBaseSubscriber;
import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.utils.DetailTLog;
import com.taobao.etao.detail.dialog.EtaoDetailWebViewDialog;

public class OpenEtaoFloatWindowUltronSubscriber extends UltronBaseSubscriber {
    private static transient ISurgeon $surgeonFlag;
    public static final String SUBSCRIBER_ID = "openEtaoFloatWindow";
    private static final String TAG = "OpenEtaoFloatWindowUltronSubscriber";

    @Override
    protected void onHandleEvent(UltronEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1")) {
            DetailTLog.i(TAG, "onHandleEvent");
            // The context must be a DetailCoreActivity, or this cast throws ClassCastException.
            DetailCoreActivity activity = (DetailCoreActivity) event.getContext();
            JSONObject eventFields = getEventFields();
            // Null fields end the handling whether or not a logger is found.
            if (eventFields == null) {
                IEtaoLogger etaoLogger = UNWManager.getInstance().getService(IEtaoLogger.class);
                if (etaoLogger != null) {
                    etaoLogger.error(TAG, "onHandleEvent", "eventFields null");
                    return;
                }
                return;
            }
            buildDialog(activity, eventFields);
            return;
        }
        surgeon.surgeon$dispatch("1", new Object[]{this, event});
    }

    private void buildDialog(DetailCoreActivity activity, JSONObject eventFields) {
        double scale;
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            String url = eventFields.getString("url");
            JSONObject params = eventFields.getJSONObject("params");
            // Falls back to a scale of 0.7 when none is given or it can't be parsed
            if (params != null) {
                // A non-empty value such as "0.5" gives 0.5; an unparseable one such as "abc"
                // throws NumberFormatException, which is logged with its message before the
                // fallback applies. Parsed values are not range-checked, so "2" passes on as 2.0.
                try {
                    if (!TextUtils.isEmpty(params.getString("scale"))) {
                        scale = Double.parseDouble(params.getString("scale"));
                    } else {
                        scale = 0.7d;
                    }
                } catch (Exception e) {
                    IUNWWrapLogger unwLogger = UNWManager.getInstance().getService(IUNWWrapLogger.class);
                    if (unwLogger != null) {
                        String tag = TAG;
                        StringBuilder message = UNWEventImpl_IA.m_6("parse params error: ");
                        message.append(e.getMessage());
                        unwLogger.error(tag, "buildDialog", message.toString());
                    }
                    scale = 0.7d;
                }
            } else {
                scale = 0.7d;
            }
            // A null or empty url skips the dialog, and it is shown only on a non-null activity
            // that is not finishing.
            if (!TextUtils.isEmpty(url)) {
                Dialog dialog = new EtaoDetailWebViewDialog(activity, "", url, false, scale);
                if (activity != null && !activity.isFinishing()) {
                    dialog.show();
                }
            }
        } else {
            surgeon.surgeon$dispatch("2", new Object[]{this, activity, eventFields});
        }
    }
}
