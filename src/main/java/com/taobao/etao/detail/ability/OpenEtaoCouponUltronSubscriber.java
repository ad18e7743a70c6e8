/*
 * Handles the "openEtaoCoupon" Ultron event by saving the event's fields as shared coupon data and
 * then opening a web-view dialog at a URL read from configuration. onHandleEvent hands the fields
 * and context to handlerEvent, which stores the data in the EtaoCommonDataUtil singleton before
 * calling buildDialog, so the page the dialog loads finds the data already set. Each method first
 * asks InstrumentAPI whether the surgeon hook supports its index ("1" to "3"); if so, the call and
 * its arguments go to surgeon$dispatch and the local body is skipped.
 */
package com.taobao.etao.detail.ability;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IEtaoLogger;
import telnenor.com.unwdetail.utils.UNWDetailOrangeConfig;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.alibaba.android.ultron.event.UltronBaseSubscriber;
import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.utils.DetailTLog;
import com.taobao.etao.detail.data.EtaoCommonDataUtil;
import com.taobao.etao.detail.dialog.EtaoDetailWebViewDialog;

public class OpenEtaoCouponUltronSubscriber extends UltronBaseSubscriber {
    private static transient ISurgeon $surgeonFlag;
    public static final String SUBSCRIBER_ID = "openEtaoCoupon";
    private static final String TAG = "OpenEtaoCouponUltronSubscriber";

    @Override
    protected void onHandleEvent(UltronEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1")) {
            DetailTLog.i(TAG, "onHandleEvent");
            // The event context must be a DetailCoreActivity; any other Activity type makes this
            // cast throw ClassCastException.
            DetailCoreActivity activity = (DetailCoreActivity) event.getContext();
            handlerEvent(getEventFields(), activity);
            return;
        }
        surgeon.surgeon$dispatch("1", new Object[]{this, event});
    }

    public void handlerEvent(JSONObject eventFields, Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            // A null field set is only logged here; it is still stored below and the dialog is
            // still built.
            if (eventFields == null) {
                IEtaoLogger etaoLogger = UNWManager.getInstance().getService(IEtaoLogger.class);
                if (etaoLogger != null) {
                    etaoLogger.error(TAG, "onHandleEvent", "eventFields null");
                }
            }
            EtaoCommonDataUtil.getInstance().setEtaoCouponData(eventFields);
            buildDialog(activity);
            return;
        }
        surgeon.surgeon$dispatch("2", new Object[]{this, eventFields, activity});
    }

    private void buildDialog(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "3")) {
            String dialogUrl = UNWDetailOrangeConfig.getEtaoCouponDialogUrl();
            // A null or empty configured URL means no dialog is made at all.
            if (!TextUtils.isEmpty(dialogUrl)) {
                Dialog dialog = new EtaoDetailWebViewDialog(activity, "", dialogUrl, false);
                if (activity != null && !activity.isFinishing()) {
                    dialog.show();
                    return;
                }
                return;
            }
            return;
        }
        surgeon.surgeon$dispatch("3", new Object[]{this, activity});
    }
}
