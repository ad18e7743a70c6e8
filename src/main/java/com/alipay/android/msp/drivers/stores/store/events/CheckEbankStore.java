/*
 * Handles a native action that reports which listed apps are installed. onMspAction reads
 * notifyName and an ebanks array from the action parameters, and checkEbankStatus looks up each
 * entry's pkgName through the PackageManager and tags a copy of the entry with a status. The
 * result, with ebanks as a JSON string, is posted on the event bus under msp_notify_tpl and also
 * returned as a string.
 */
package com.alipay.android.msp.drivers.stores.store.events;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.drivers.actions.EventAction;
import com.alipay.android.msp.drivers.stores.store.LocalEventStore;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-phonecashier")
public class CheckEbankStore extends LocalEventStore {

    public CheckEbankStore(int position) {
        super(position);
    }

    @Override
    @Nullable
    public String onMspAction(EventAction action, EventAction.MspEvent nativeProc) {

        LogUtil.record(1, "CheckEbankStore:onMspAction", "time:" + System.currentTimeMillis());

        JSONObject paramsJson = nativeProc.getActionParamsJson();
        String notifyName = paramsJson.getString("notifyName");

        // A missing ebanks key yields an empty array, so the posted result then carries an empty
        // list.
        JSONArray ebanks = checkEbankStatus(paramsJson.getJSONArray("ebanks"));

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("notifyName", notifyName);
        // Stored as serialized text rather than a nested array, so receivers must parse it again.
        jsonObject.put("ebanks", ebanks.toString());

        EventBusManager.getInstance().post(jsonObject, "msp_notify_tpl");

        LogUtil.record(1, "CheckEbankStore:onDialogAction", "nativeProc" + System.currentTimeMillis());
        return jsonObject.toString();
    }

    /**
     * 组件版本检查
     *
     * @param ebankInfoArray
     */
    private JSONArray checkEbankStatus(JSONArray ebankInfoArray) {
        JSONArray ebankStatusArray = new JSONArray();
        if (ebankInfoArray != null) {
            for (int i = 0; i < ebankInfoArray.size(); i++) {
                JSONObject ebankInfoObj = ebankInfoArray.getJSONObject(i);
                PackageInfo packageInfo = null;
                String status = null;
                try {
                    Context context = mContext;
                    if (context != null) {
                        // Any lookup failure, such as an absent package, or a null mContext,
                        // leaves packageInfo null and the entry reported as notInstall.
                        packageInfo = context.getPackageManager().getPackageInfo(ebankInfoObj.getString("pkgName"), PackageManager.GET_SIGNATURES);
                    } else {
                        LogUtil.record(4, "CheckEbankStore:getMultiPackageStatus", "context == null");
                    }
                } catch (Throwable e) {
                    LogUtil.printExceptionStackTrace(e);
                }

                if (packageInfo == null) {
                    status = "notInstall";
                } else if (packageInfo.versionCode < ebankInfoObj.getIntValue("version")) {
                    status = "lowVersion";
                } else {
                    status = "ok";
                }

                //Must deep copy
                JSONObject ebankStatusObj = null;
                try {
                    // Reparsing the entry's text gives an independent copy, so adding status
                    // leaves the input array unchanged; if parsing fails, the entry is reported
                    // with status alone.
                    ebankStatusObj = JSON.parseObject(ebankInfoObj.toString());
                } catch (Exception e) {
                    LogUtil.printExceptionStackTrace(e);
                }

                if (ebankStatusObj == null) {
                    ebankStatusObj = new JSONObject();
                }

                ebankStatusObj.put("status", status);

                ebankStatusArray.add(ebankStatusObj);
            }
        }
        return ebankStatusArray;
    }

}
