/*
 * Builds request settings for an order's three calls, build, adjust and create, from the launching
 * Activity. prepareApiSetting gathers parameters through ParamsMaker, API names, versions and
 * domain through QueryKey, and optional headers from the intent. It puts them into three Request
 * objects that share business id 24, the same headers and the same unit strategy. Both methods
 * defer to $ipChange when it holds an IpChange.
 */
package com.taobao.android.purchase.core.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.ultron.trade.data.request.ApiSetting;
import com.alibaba.android.ultron.trade.data.request.Request;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.utils.UnifyLog;

import java.util.HashMap;
import java.util.Map;

public class ApiUtils {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "ApiUtils";
    /**
     * Business id for each of the three requests; prepareApiSetting passes the literal 24 rather
     * than this constant.
     */
    public static final int mTaoBaoBizId = 24;

    public static ApiSetting prepareApiSetting(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (activity == null) {
                return null;
            }
            Map<String, String> makeBuildOrderParams = ParamsMaker.makeBuildOrderParams(activity, activity.getIntent());
            Map<String, String> makeCreateOrderParams = ParamsMaker.makeCreateOrderParams(activity);
            Map<String, String> headers = getHeaders(activity.getIntent());
            QueryKey queryKey = new QueryKey(activity, makeBuildOrderParams);
            // UNIT_TRADE is chosen only when QueryKey gives a null or empty domain; with a domain
            // set, the strategy stays null.
            String unitStrategy = TextUtils.isEmpty(queryKey.getDomain()) ? "UNIT_TRADE" : null;
            // Only the build and create requests get parameters, and only the create request sets
            // useWua to true; all three share one domain, headers map and unit strategy.
            ApiSetting createOrder = ApiSetting.newInstance().setBuildOrder(Request.newInstance().setDomain(queryKey.getDomain()).setApiName(queryKey.getBuildOrderApiName()).setApiVersion(queryKey.getBuildOrderVersion()).setParams(makeBuildOrderParams).setBizId(24).setHeaders(headers).setUnitStrategy(unitStrategy)).setAdjustOrder(Request.newInstance().setDomain(queryKey.getDomain()).setApiName(queryKey.getAdjustOrderApiName()).setApiVersion(queryKey.getAdjustOrderVersion()).setBizId(24).setHeaders(headers).setUnitStrategy(unitStrategy)).setCreateOrder(Request.newInstance().setDomain(queryKey.getDomain()).setApiName(queryKey.getCreateOrderApiName()).setApiVersion(queryKey.getCreateOrderVersion()).setParams(makeCreateOrderParams).setBizId(24).setUseWua(true).setHeaders(headers).setUnitStrategy(unitStrategy));
            // Logs the resolved domain and each API as a name/version pair, for example
            // "buildOrder: name/version".
            UnifyLog.trace("purchase", TAG, "prepareApiSetting", "domain: " + queryKey.getDomain());
            UnifyLog.trace("purchase", TAG, "prepareApiSetting", "buildOrder: " + queryKey.getBuildOrderApiName() + "/" + queryKey.getBuildOrderVersion());
            UnifyLog.trace("purchase", TAG, "prepareApiSetting", "adjustOrder: " + queryKey.getAdjustOrderApiName() + "/" + queryKey.getAdjustOrderVersion());
            UnifyLog.trace("purchase", TAG, "prepareApiSetting", "createOrder:" + queryKey.getCreateOrderApiName() + "/" + queryKey.getCreateOrderVersion());
            return createOrder;
        }
        return (ApiSetting) ipChange.ipc$dispatch("prepareApiSetting.(Landroid/app/Activity;)Lcom/alibaba/android/ultron/trade/data/request/ApiSetting;", new Object[]{activity});
    }

    private static Map<String, String> getHeaders(Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Map) ipChange.ipc$dispatch("getHeaders.(Landroid/content/Intent;)Ljava/util/Map;", new Object[]{intent});
        }
        // Reads the serializable extra buildOrderParams as a Map. A missing extra, or a missing or
        // empty itemId, yields null headers rather than an empty map.
        Map buildOrderParams = (Map) intent.getSerializableExtra("buildOrderParams");
        if (buildOrderParams == null) {
            return null;
        }
        final String itemId = (String) buildOrderParams.get("itemId");
        if (TextUtils.isEmpty(itemId)) {
            return null;
        } else {
            // Returns a one-entry map that carries the item id under the x-itemid header.
            return new HashMap<String, String>() {
                public static transient volatile IpChange $ipChange;

                {
                    put("x-itemid", itemId);
                }
            };
        }
    }
}
