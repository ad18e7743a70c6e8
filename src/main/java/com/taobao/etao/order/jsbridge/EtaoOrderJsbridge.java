/*
 * Exposes a web-page bridge under the name "WebAppInterface". execute sends the "goToOrder" action
 * to goToOrder. goToOrder reads an address id and a station type from the JSON parameters and
 * posts them as an event on the shared event center. It then reports success to the page and
 * closes the current activity if that activity is a web page. Malformed JSON is logged and
 * reported as not handled.
 */
package com.taobao.etao.order.jsbridge;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WindVaneInterface;
import android.text.TextUtils;

import com.taobao.etao.order.event.EtaoCainiaoAddrEvent;
import com.taobao.prometheus.ETLog;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.web.common.ISWebActivityCommon;

import org.json.JSONException;
import org.json.JSONObject;

public class EtaoOrderJsbridge extends WVApiPlugin {

    public static void register() {
        WVPluginManager.registerPlugin("WebAppInterface", EtaoOrderJsbridge.class);
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Any other action returns false, which tells the bridge the call was not handled.
        if (TextUtils.equals(action, "goToOrder")) {
            return goToOrder(callback, params);
        }
        return false;
    }

    @WindVaneInterface
    public boolean goToOrder(WVCallBackContext callback, String params) {
        try {
            JSONObject json = new JSONObject(params);
            String addressId = json.optString("deliveryAddressId");
            String stationType = json.optString("stationType");
            EtaoCainiaoAddrEvent event = new EtaoCainiaoAddrEvent();
            event.deliveryAddressId = addressId;
            event.stationType = stationType;
            EventCenter.getInstance().post(event);
            callback.success();
            Activity activity = PageRouter.getInstance().getCurrentActivity();
            // Only a web activity is finished, so a call made while another screen is on top
            // leaves that screen open.
            if (activity != null && activity instanceof ISWebActivityCommon) {
                activity.finish();
            }
            return true;
        } catch (JSONException e) {
            ETLog.loge("EtaoOrderJsbridge", "goToOrder", e);
        }
        return false;
    }
}
