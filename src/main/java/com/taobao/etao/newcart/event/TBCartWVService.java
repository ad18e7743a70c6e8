/*
 * Exposes cart actions to WindVane web pages: a refresh broadcast after adding to cart, closing
 * the cart's bottom vessel, and returning checked-item data. The checked data lives in a static
 * string shared by all instances; native code stores it with setJsonData, and the onDestroy of any
 * instance clears it. execute returns true only when an action was carried out, so an unknown
 * action, errorCallback, or a missing context or cart screen returns false.
 */
package com.taobao.etao.newcart.event;

import android.app.Activity;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.newcart.EtaoCartFragment;
import com.taobao.etao.newcart.NewCartActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class TBCartWVService extends WVApiPlugin {
    private static final String UMBRELLA_CALLBACK_ERROR_TAG = "umbrella.windvane.callback";
    private static final String UMBRELLA_CALLBACK_ERROR_VERSION = "1.0";
    private static final String UMBRELLA_FEATURE_TYPE = "windvane";

    public static final String ACTION_ADD_CART_NOTIFY = "addCartNotify";
    public static final String ACTION_GET_CHECKED_DATA = "getCheckedData";
    public static final String ACTION_CLOSE_VIEW = "closeCouponView";
    public static final String KEY_ADD_CART_NOTIFY_PARAMS = "params";
    private static String sResultJson;

    public static final String ACTION_VESSEL_ERROR_NOTIFY = "errorCallback";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (ACTION_ADD_CART_NOTIFY.equals(action)) {
                if (mContext != null) {
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Receivers registered for cartRefreshData see broad_key=refresh. Without a
                    // context nothing is sent and the call returns false.
                    broadcastIntent.setAction("cartRefreshData");
                    broadcastIntent.putExtra("broad_key", "refresh");
                    // The broadcast is sent from mContext, so it does not depend on the router
                    // having a current activity.
                    mContext.sendBroadcast(broadcastIntent);
                    return true;
                }
        } else if (ACTION_CLOSE_VIEW.equals(action)) {
            // Works only while the router's current activity is the new cart screen and it has a
            // fragment; otherwise it falls through to false without a callback.
            Activity activity = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();
            if (activity != null && activity instanceof NewCartActivity) {
                EtaoCartFragment etaoCartFragment = ((NewCartActivity) activity).getFragment();
                if (etaoCartFragment != null) {
                    etaoCartFragment.dismissBottomVessel();
                    if (callback != null) {
                        callback.success();
                    }
                    return true;
                }
            }
        } else if (ACTION_GET_CHECKED_DATA.equals(action)) {
            if (mContext != null) {
                if (callback != null) {
                    // The callback gets whatever JSON was last stored, or an empty result.
                    callback.success(getCheckedInfo());
                }
                return true;
            }
        } else if (ACTION_VESSEL_ERROR_NOTIFY.equals(action)) {
        }
        return false;
    }

    /**
     * A null or unparsable stored string yields a WVResult with no data rather than an error.
     */
    public WVResult getCheckedInfo() {
        WVResult result = new WVResult();
        String resultJson = sResultJson;
        if (resultJson != null) {
            try {
                JSONObject json = new JSONObject(resultJson);
                result.setData(json);
            } catch (JSONException e) {
            }
        }
        return result;
    }

    /**
     * Stores the JSON that is returned to callers of getCheckedData.
     *
     * @param jsonData
     */
    public static void setJsonData(String jsonData) {
        sResultJson = jsonData;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sResultJson = null;
    }
}
