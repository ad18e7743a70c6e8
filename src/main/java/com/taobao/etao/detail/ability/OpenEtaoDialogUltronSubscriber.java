/*
 * Handles the "openEtaoDialog" Ultron event by storing the event's fields as shared dialog data
 * and opening the tip page whose URL comes from configuration. onHandleEvent hands the fields and
 * context to innerHandleEvent, which stops on null fields and otherwise saves them before
 * buildDialog runs, so the page sees the data. A config switch picks between a native web-view
 * dialog on the given activity and a "stdPop"/"showH5" call through MegaUtils on the current
 * activity. Each method forwards to surgeon$dispatch when the hook supports its index.
 */
package com.taobao.etao.detail.ability;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IEtaoLogger;
import telnenor.com.unwdetail.utils.UNWDetailAuraOrangeConfig;
import telnenor.com.unwdetail.utils.UNWDetailOrangeConfig;
import telnenor.com.unweventparse.UNWEventImpl_IA;

import android.app.Dialog;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.android.ultron.event.UltronBaseSubscriber;
import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.EtaoComponentManager;
import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.utils.DetailTLog;
import com.taobao.android.detail.ttdetail.utils.MegaUtils;
import com.taobao.etao.detail.data.EtaoCommonDataUtil;
import com.taobao.etao.detail.dialog.EtaoDetailWebViewDialog;

import org.jetbrains.annotations.NotNull;

public class OpenEtaoDialogUltronSubscriber extends UltronBaseSubscriber {
    private static transient ISurgeon $surgeonFlag;
    public static final String SUBSCRIBER_ID = "openEtaoDialog";
    private static final String TAG = "OpenEtaoDialogUltronSubscriber";

    @Override
    protected void onHandleEvent(UltronEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1")) {
            DetailTLog.i(TAG, "onHandleEvent");
            DetailCoreActivity activity = (DetailCoreActivity) event.getContext();
            innerHandleEvent(getEventFields(), activity);
            return;
        }
        surgeon.surgeon$dispatch("1", new Object[]{this, event});
    }

    public void innerHandleEvent(JSONObject eventFields, DetailCoreActivity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            // Null fields end the handling here whether or not a logger is found, so nothing is
            // stored and no dialog opens.
            if (eventFields == null) {
                IEtaoLogger etaoLogger = UNWManager.getInstance().getService(IEtaoLogger.class);
                if (etaoLogger != null) {
                    etaoLogger.error(TAG, "onHandleEvent", "eventFields null");
                    return;
                }
                return;
            }
            EtaoCommonDataUtil.getInstance().setEtaoDialogData(eventFields);
            buildDialog(activity);
            return;
        }
        surgeon.surgeon$dispatch("2", new Object[]{this, eventFields, activity});
    }

    private void buildDialog(DetailCoreActivity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "3")) {
            String dialogUrl = UNWDetailOrangeConfig.getEtaoTipDialogUrl();
            if (!TextUtils.isEmpty(dialogUrl)) {
                // When this switch is on, the native dialog is shown only if the activity is
                // non-null and not finishing.
                if (UNWDetailAuraOrangeConfig.isUseDialogShowEtaoFloatView()) {
                    Dialog dialog = new EtaoDetailWebViewDialog(activity, "", dialogUrl, false);
                    if (activity != null && !activity.isFinishing()) {
                        dialog.show();
                        return;
                    }
                    return;
                }
                // Otherwise open the page as a standard H5 pop-up
                JSONObject openParams = new JSONObject();
                StringBuilder popIdBuilder = UNWEventImpl_IA.m_6("EtaoDetailFloatView");
                // The id ends with the URL's int hash code, so the same URL always yields the same
                // id; a negative hash adds a minus sign, e.g. a hash of -42 makes the id end in
                // "-42".
                popIdBuilder.append(dialogUrl.hashCode());
                String popId = popIdBuilder.toString();
                Uri.Builder openUrlBuilder = Uri.parse(dialogUrl).buildUpon();
                // The same id goes into the page URL as a query parameter and into popId, so the
                // page and the pop-up carry one shared identifier.
                openUrlBuilder.appendQueryParameter("EtaoDetailFloatViewId", popId);
                openParams.put("popId", popId);
                // Pop-up settings are passed as strings, not numbers or booleans; the loading and
                // animation keys are added to the object built here.
                JSONObject popParams2 = UNWEventImpl_IA.m("maxHeight", "0.8", "panEnable", "true");
                popParams2.put("showLoading", "true");
                popParams2.put("animation", "bottomInOut");
                openParams.put("popConfig", popParams2);
                openParams.put("bizId", "detail");
                openParams.put("url", openUrlBuilder.build().toString());
                // This path shows the pop-up on the activity EtaoComponentManager reports as
                // current, not on the activity passed in, and passes that activity's decor view.
                MegaUtils.syncCallApi(EtaoComponentManager.getInstance().getCurrentActivity(), EtaoComponentManager.getInstance().getCurrentActivity().getWindow().getDecorView(), "stdPop", "showH5", openParams, new IOnCallbackListener() {
                    private transient ISurgeon $surgeonFlag;

                    @Override
                    public void onCallback(@NotNull ExecuteResult executeResult) {
                        ISurgeon surgeon = this.$surgeonFlag;
                        if (!InstrumentAPI.support(surgeon, "1")) {
                            return;
                        }
                        surgeon.surgeon$dispatch("1", new Object[]{this, executeResult});
                    }
                });
                return;
            }
            return;
        }
        surgeon.surgeon$dispatch("3", new Object[]{this, activity});
    }
}
