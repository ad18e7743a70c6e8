/*
 * Opens a web page given by a detail-page event in a floating panel. The event fields are first
 * stored in a shared data holder, and then a config flag chooses the display path. One path uses a
 * web-view dialog on the given activity. The other calls a "stdPop"/"showH5" API with a popup id
 * and config built from the URL.
 */
package com.taobao.etao.detail.ability;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IEtaoLogger;
import telnenor.com.unwdetail.utils.UNWDetailAuraOrangeConfig;

import android.app.Dialog;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.android.ultron.event.UltronBaseSubscriber;
import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.fastjson.JSONObject;
import com.taobao.EtaoComponentManager;
import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.utils.DetailTLog;
import com.taobao.android.detail.ttdetail.utils.MegaUtils;
import com.taobao.etao.detail.data.EtaoCommonDataUtil;
import com.taobao.etao.detail.dialog.EtaoDetailWebViewDialog;

import org.jetbrains.annotations.NotNull;

public class ShowEtaoDetailFloatViewSubscriber extends UltronBaseSubscriber {

    public static final String SUBSCRIBER_ID = "showEtaoDetailFloatView";
    private static final String TAG = "OpenEtaoDialogUltronSubscriber";

    @Override
    protected void onHandleEvent(UltronEvent event) {
        DetailTLog.i(TAG, "onHandleEvent");
        // The cast requires that the event context is a DetailCoreActivity; any other context
        // throws ClassCastException here.
        DetailCoreActivity context = (DetailCoreActivity) event.getContext();
        innerHandleEvent(getEventFields(), context);
    }

    public void innerHandleEvent(JSONObject eventFields, DetailCoreActivity activity) {
        if (eventFields == null) {
            IEtaoLogger etaoLogger = UNWManager.getInstance().getService(IEtaoLogger.class);
            if (etaoLogger != null) {
                etaoLogger.error(TAG, "onHandleEvent", "eventFields null");
            }
            return;
        }

        // Stored before the URL is checked, so the fields are kept even when no panel opens.
        EtaoCommonDataUtil.getInstance().setEtaoDialogData(eventFields);
        buildDialog(activity, eventFields);
    }

    private void buildDialog(DetailCoreActivity activity, JSONObject eventFields) {
        String url = eventFields.getString("url");
        // Without a URL there is nothing to load, so neither display path runs.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (UNWDetailAuraOrangeConfig.isUseDialogShowEtaoFloatView()) {
            Dialog dialog = new EtaoDetailWebViewDialog(activity, "", url, false);
            // The dialog is built before this check but shown only on a live activity; a null
            // activity simply skips show.
            if (activity != null && !activity.isFinishing()) {
                dialog.show();
            }
        } else {
            JSONObject param = new JSONObject();
            // The id comes from the URL's hash, so the same URL always gets the same id (the hash
            // may be negative, for example "EtaoDetailFloatView-123"). It is also added to the URL
            // as a query parameter, so the page carries its own popup id.
            String popId = "EtaoDetailFloatView" + url.hashCode();

            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter("EtaoDetailFloatViewId", popId);
            param.put("popId", popId);
            // The base config is parsed from a JSON literal and then extended. All values are
            // strings: height at most 0.8, panning on, a loading indicator and a bottom-in/out
            // animation.
            JSONObject popConfig = (JSONObject) JSONObject.parse(""
                    + "{\"maxHeight\":\"0.8\", \"panEnable\": \"true\"}");
            popConfig.put("showLoading", "true");
            popConfig.put("animation", "bottomInOut");
            param.put("popConfig", popConfig);

            param.put("bizId", "detail");
            param.put("url", builder.build().toString());

            // Uses the component manager's current activity and its decor view, not the activity
            // passed in. The empty callback means the call's result is ignored.
            MegaUtils.syncCallApi(EtaoComponentManager.getInstance().getCurrentActivity(),
                    EtaoComponentManager.getInstance().getCurrentActivity().getWindow().getDecorView(), "stdPop", "showH5", param,
                    new IOnCallbackListener() {
                        @Override
                        public void onCallback(@NotNull ExecuteResult executeResult) {
                        }
                    });
        }

    }
}
