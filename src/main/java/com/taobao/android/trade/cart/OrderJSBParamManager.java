/*
 * Provides one shared cart-checkout helper. It checks item counts against client and server limits
 * and shows a toast when a limit is hit. It rewrites an order url whose query carries buyParam,
 * and it builds order urls for either the main site or another H5 site. Limits, key lists and url
 * prefixes come from the IOrange config service when UNWManager has one, with fixed defaults
 * otherwise. mainOrderCharge and unMainOrderCharge first run collectParams, which refills the
 * shared settlement, cart id, H5 param and sku fields, then hand the url to gotoCharge, which adds
 * the ttid and item ids and passes it to HongbaoRequest. While $ipChange is set, each method that
 * reads it forwards its call to ipc$dispatch with its signature string instead of running its own
 * body.
 */
package com.taobao.android.trade.cart;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.taobao.android.trade.cart.utils.OrderUtil;
import com.taobao.sns.trace.HongbaoRequest;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;
import com.taobao.wireless.trade.mcart.sdk.utils.CartResult;
import com.alibaba.fastjson.JSONArray;
import com.telnenor.union.util.DeepLog;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.common.view.CommonToastView;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.usertrack.EtaoUNWLogger;
import com.taobao.sns.utils.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class OrderJSBParamManager {
    /**
     * When non-null, methods that read it hand their arguments to ipc$dispatch and return its
     * result; the instanceof test adds nothing beyond the null check, since the field is already
     * typed IpChange.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Created once at class load, so every caller of getInstance's own path shares this object and
     * with it the JSB and order fields below.
     */
    private static OrderJSBParamManager sInstance = new OrderJSBParamManager();

    private OrderJSBParamManager() {

    }

    public static OrderJSBParamManager getInstance() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? sInstance : (OrderJSBParamManager) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/android/trade/cart/OrderJSBParamManager;", new Object[0]);
    }

    /**
     * Example: if getClientMax yields "9" and it parses to 9, a num of 9 returns false and 10
     * returns true.
     */
    public boolean isSuperClientMax(int num) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isSuperClientMax.(I)Z", new Object[]{this, new Integer(num)})).booleanValue();
        }
        // The limit comes from getClientMax, with 25 passed to getSafeIntValue as its fallback. A
        // count equal to the limit is allowed; only a larger count returns true.
        String longTime = getClientMax();
        if (num <= CommonUtils.getSafeIntValue(longTime, 25)) {
            return false;
        }
        return true;
    }

    public boolean isSuperServerMax(int num) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isSuperServerMax.(I)Z", new Object[]{this, new Integer(num)})).booleanValue();
        }
        // Unlike isSuperClientMax, every check is reported to the tracker with num and the
        // over-limit flag, whether or not the limit is exceeded; 25 is used when the config value
        // can't be read.
        int max = CommonUtils.getSafeIntValue(getServerMax(), 25);
        AutoUserTrack.ShoppingCart.triggerServerLimit(num, num > max);
        // A count equal to the limit still passes: with a limit of 50, 50 returns false and 51
        // returns true.
        if (num <= max) {
            return false;
        }
        return true;
    }

    /**
     * Shows a centered toast built from a string resource and the limit that applies to type; num
     * is used only for tracking.
     */
    public void showCantBuy(Context activity, MaxType type, int num) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Stays 0 when type is null, because neither branch runs, so the toast then shows 0.
            int safeIntValue = 0;
            if (type == MaxType.ClientMAX) {
                String maxNum = getClientMax();
                // Only the client-limit path records a charge-limit event, and it records num, not
                // the limit.
                AutoUserTrack.ShoppingCart.triggerChargeLimit(num);
                safeIntValue = CommonUtils.getSafeIntValue(maxNum, 25);
            } else if (type == MaxType.ServerMax) {
                // The server limit falls back to 50 here, while isSuperServerMax uses 25 for the
                // same value.
                safeIntValue = CommonUtils.getSafeIntValue(getServerMax(), 50);
            }
            CommonToastView.showAtCenter(activity, activity.getString(R.string.rd, Integer.valueOf(safeIntValue)));
            return;
        }
        ipChange.ipc$dispatch("showCantBuy.(Landroid/content/Context;Lcom/taobao/android/trade/cart/OrderJSBParamManager$MaxType;I)V", new Object[]{this, activity, type, new Integer(num)});
    }

    /**
     * Same limit lookup, tracking and fallbacks as showCantBuy; only the string resource used for
     * the toast differs.
     */
    public void showCantBuyWithNotMainOrder(Context activity, MaxType type, int num) {
        IpChange ipChange = $ipChange;
        int safeIntValue = 0;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (type == MaxType.ClientMAX) {
                String maxNum = getClientMax();
                AutoUserTrack.ShoppingCart.triggerChargeLimit(num);
                safeIntValue = CommonUtils.getSafeIntValue(maxNum, 25);
            } else if (type == MaxType.ServerMax) {
                safeIntValue = CommonUtils.getSafeIntValue(getServerMax(), 50);
            }
            CommonToastView.showAtCenter(activity, activity.getString(R.string.re, Integer.valueOf(safeIntValue)));
            return;
        }
        ipChange.ipc$dispatch("showCantBuyWithNotMainOrder.(Landroid/content/Context;Lcom/taobao/android/trade/cart/OrderJSBParamManager$MaxType;I)V", new Object[]{this, activity, type, new Integer(num)});
    }

    /**
     * Reads cart_max_server_num from the app_config namespace; "50" is returned both when no
     * IOrange service is registered and as the config default.
     */
    private String getServerMax() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getServerMax.()Ljava/lang/String;", new Object[]{this});
        }
        IOrange orangeService = UNWManager.getInstance().getService(IOrange.class);
        if (orangeService == null) {
            return "50";
        }
        return orangeService.getConfig("app_config", "cart_max_server_num", "50");
    }

    /**
     * Reads appClientMaxCartNum from app_config; "9" is both the no-service answer and the config
     * default, and callers parse it with 25 as their fallback.
     */
    private String getClientMax() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getClientMax.()Ljava/lang/String;", new Object[]{this});
        }
        IOrange orangeService = UNWManager.getInstance().getService(IOrange.class);
        if (orangeService == null) {
            return "9";
        }
        return orangeService.getConfig("app_config", "appClientMaxCartNum", "9");
    }

    /**
     * Stored for callers through setNeedJSB and getNeedJSB.
     */
    private boolean isNeedJSB = false;
    /**
     * Query string built by the last changeUrl that found buyParam; emptied at the start of every
     * changeUrl call and by cleanJSBridgeParam.
     */
    private String mJSBridgeParam = "";

    /**
     * Selects which limit the showCantBuy methods read: ClientMAX reads getClientMax and records a
     * charge-limit event, while ServerMax reads getServerMax.
     */
    public enum MaxType {
        ClientMAX,
        ServerMax;

        public static transient volatile IpChange $ipChange;

        /**
         * Matches no method name: it always throws an InstantReloadException naming the method,
         * its hash code and this enum. A null methodName makes the first hashCode call throw
         * NullPointerException instead, and either throwable leaves through rethrow$.
         */
        public static Object ipc$super(MaxType type, String methodName, Object... args) {
            try {
                methodName.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/trade/cart/OrderJSBParamManager$MaxType"));
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        /**
         * Throws the given throwable unchanged. The generic cast lets a checked exception leave
         * without a throws clause, and the RuntimeException return type lets callers write throw
         * rethrow$(...).
         */
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    private String sourceUrl = "";
    private StringBuilder settlements = new StringBuilder("");
    /**
     * getCartIds and getItemsParam return these builder objects; collectParams replaces them with
     * new ones, so a reference taken earlier keeps the older content.
     */
    private StringBuilder cartIds = new StringBuilder("");
    private StringBuilder itemTypeList = new StringBuilder("");
    private StringBuilder itemsParam = new StringBuilder("");
    /**
     * JSON array text of {skuId, itemId} objects from the last collectParams, sent with the order
     * request by gotoCharge.
     */
    private String skuList = "";
    private String finalItemTypeList = "";
    /**
     * Settlements joined by commas with the trailing comma removed; this becomes the buyParam
     * value in mainOrderCharge.
     */
    private String finalSettlMents = "";
    /**
     * Ends with "buyParam=" so mainOrderCharge can append the encoded settlements directly; an
     * orderHost config that replaces it needs the same ending for the settlements to land in
     * buyParam.
     */
    private String CHARGE_URL = "https://h5.m.taobao.com/cart/order.html?buyNow=false&buyParam=";

    /**
     * 变更url
     */
    public String changeUrl(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("changeUrl.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, url});
        }
        // Clearing first means that after a url without buyParam, getmJSBridgeParam returns an
        // empty string rather than the previous url's params.
        cleanJSBridgeParam();

        Uri uri = Uri.parse(url);
        Uri.Builder uriBuilder = uri.buildUpon();
        String buyItemJsonArr;
        // Only urls whose query has buyParam are rewritten; all others, including empty ones, come
        // back unchanged.
        if (!TextUtils.isEmpty(url) && uri.getQueryParameter("buyParam") != null) {
            // need_jsb_params=true is appended so the loop below treats it like any other key,
            // putting it in both the JSB string and the rebuilt url.
            uriBuilder.appendQueryParameter("need_jsb_params", "true");
            // Reparsed so getQueryParameterNames sees the appended key; names come back once each,
            // in order of first appearance, and getQueryParameter returns the first decoded value
            // for a name.
            Uri uri2 = Uri.parse(uriBuilder.build().toString());
            Set<String> keys = uri2.getQueryParameterNames();
            // The fresh builder keeps scheme, authority and path but no query or fragment; only
            // keys other than buyParam and exParams are copied back below.
            Uri.Builder newuriBuilder = new Uri.Builder();
            newuriBuilder.scheme(uri2.getScheme()).authority(uri2.getAuthority()).path(uri2.getPath());
            DeepLog.error("uriBuilder=" + newuriBuilder.toString());
            IOrange orangeService = UNWManager.getInstance().getService(IOrange.class);
            // Default JSON list of keys whose values are URL-encoded in the JSB string;
            // trade_config/parsekeys can replace it with another JSON array of names.
            buyItemJsonArr = "[\"buyParam\",\"exParams\"]";
            if (orangeService != null) {
                buyItemJsonArr = orangeService.getConfig("trade_config", "parsekeys", buyItemJsonArr);
            }
            JSONArray paramsKeys = new JSONArray();
            try {
                // If parsing throws, the error is uploaded and the empty array stays, so no value
                // gets encoded; a null result is handled by the null check in the loop.
                paramsKeys = JSON.parseArray(buyItemJsonArr);
            } catch (Throwable e) {
                EtaoComponentManager.getInstance().uploadThrowable("trade", "parse", e);
            }

            StringBuilder builder = new StringBuilder();
            for (String key : keys) {
                if (paramsKeys != null && paramsKeys.contains(key)) {
                    // buyItemJsonArr is reused here to hold the value being encoded.
                    buyItemJsonArr = uri2.getQueryParameter(key);
                    try {
                        // Values arrive decoded, so listed keys are re-encoded as UTF-8 form text,
                        // e.g. {"a":1} becomes %7B%22a%22%3A1%7D; if encoding throws, that pair is
                        // left out of the JSB string.
                        buyItemJsonArr = URLEncoder.encode(buyItemJsonArr, "utf-8");
                        builder.append(key).append("=").append(buyItemJsonArr).append("&");
                    } catch (UnsupportedEncodingException e) {
                        EtaoComponentManager.getInstance().uploadThrowable("trade", "encode", e);
                    }
                } else {
                    // Keys not in the list are appended with their decoded value, without
                    // re-encoding.
                    builder.append(key).append("=").append(uri2.getQueryParameter(key))
                            .append("&");
                }
                // This uses fixed names, not the parsekeys list, so buyParam and exParams never
                // reach the rebuilt url and travel only in mJSBridgeParam.
                if (!"buyParam".equals(key) && !"exParams".equals(key)) {
                    newuriBuilder.appendQueryParameter(key, uri2.getQueryParameter(key));
                }
            }

            // Drops the trailing "&". The loop always appends at least the need_jsb_params pair,
            // so the builder is not empty. Trace: for a query buyParam=a%2Cb&k=1, this gives
            // buyParam=a%2Cb&k=1&need_jsb_params=true, and the returned url's query is
            // k=1&need_jsb_params=true.
            mJSBridgeParam = builder.substring(0, builder.length() - 1);
            HashMap<String, String> customField = new HashMap<>();
            customField.put("jsbridgeparam", mJSBridgeParam);
            customField.put("url", newuriBuilder.build().toString());
            // Logs the JSB params and the rewritten url as a path event before the url is
            // returned.
            EtaoUNWLogger.DrawhongbaoDialog.path("使用JSBridge", customField);
            url = newuriBuilder.build().toString();
        }
        return url;
    }



    /**
     * Whether the items order outside the main site: their H5 order url starts with none of the
     * "orderConfig"/"mainOrderUrl" prefixes. No H5 url counts as the main site.
     */
    public boolean isNotMainOrder(CartFrom cartFrom, List<ItemComponent> items) {
        CartResult result = CartEngineForMtop.getInstance(cartFrom).orderBySpecialNativeDomainOrH5(items);
        // A null CartResult counts as the main site, so false is returned.
        return result != null && !isMainOrderUrl(result.getOrderH5Url());
    }

    /**
     * An empty url counts as the main site. With no config service, or an empty mainOrderUrl
     * config, no prefix can match, so any non-empty url is treated as off the main site.
     */
    private boolean isMainOrderUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        IOrange orangeService = UNWManager.getInstance().getService(IOrange.class);
        if (orangeService == null) {
            return false;
        }
        String configs = orangeService.getConfig("orderConfig", "mainOrderUrl", "");
        if (!TextUtils.isEmpty(configs)) {
            // mainOrderUrl must be a JSON array of prefix strings; text that fastjson can't parse
            // throws out of this method, because nothing here catches it. A url matches when it
            // begins with any listed string.
            JSONArray prefixes = JSON.parseArray(configs);
            for (int i = 0; prefixes != null && i < prefixes.size(); i++) {
                if (url.startsWith(prefixes.getString(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Orders on the main site: the order page (CHARGE_URL, or the "orderConfig"/"orderHost"
     * config) with the items' settlements as buyParam, opened through the hongbao request.
     */
    public void mainOrderCharge(Context context, HongbaoRequest request, AbsCartEngine<?, ?> engine, List<ItemComponent> items) {
        // collectParams must run first: it fills finalSettlMents and skuList, which the url and
        // gotoCharge read.
        collectParams(items);
        // Equals signs are pre-escaped and the whole string is then encoded, so "=" ends up as
        // %253D and "," as %2C; e.g. settlements "a=1,b" become "a%253D1%2Cb".
        String buyParam = finalSettlMents.replace("=", "%3D");
        try {
            buyParam = URLEncoder.encode(buyParam, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // On failure the raw settlements are used, which also drops the %3D step.
            buyParam = finalSettlMents;
        }
        IOrange orangeService = UNWManager.getInstance().getService(IOrange.class);
        String chargeUrl = CHARGE_URL;
        if (orangeService != null) {
            String host = orangeService.getConfig("orderConfig", "orderHost", "");
            // A non-empty orderHost replaces CHARGE_URL entirely rather than only its host.
            chargeUrl = TextUtils.isEmpty(host) ? chargeUrl : host;
        }
        // The fixed suffix follows the encoded buyParam; gotoCharge then adds the ttid after it.
        gotoCharge(request, chargeUrl + buyParam + "&etaoflag=cart&isSettlementAlone=true", items);
    }

    /**
     * Orders outside the main site: the H5 order url that the cart engine gives for the items,
     * with their cart ids and H5 cart params. Nothing opens when there is no such url.
     */
    public void unMainOrderCharge(Context context, HongbaoRequest request, AbsCartEngine<?, ?> engine, List<ItemComponent> items) {
        // Asks the cart engine for the items' H5 order url, using the engine's own cart source.
        CartResult result = CartEngineForMtop.getInstance(engine.getCartFrom()).orderBySpecialNativeDomainOrH5(items);
        String url = result == null ? null : result.getOrderH5Url();
        // Returning here skips collectParams, so the shared fields keep whatever the previous call
        // left.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        collectParams(items);
        // A url without an http prefix, such as a scheme-relative "//host/path", gets "https:" in
        // front.
        if (!url.startsWith("http")) {
            url = "https:" + url;
        }
        // Each item's H5 param is inserted as raw text between commas, e.g. params P1 and P2 give
        // {"items":[P1,P2]}, before the whole string is encoded.
        String cartParam = "{\"items\":[" + itemsParam.substring(0, itemsParam.length() - 1) + "]}";
        try {
            cartParam = URLEncoder.encode(cartParam, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // kept as it is
        }
        Uri uri = Uri.parse(url);
        // "?" is chosen only when the parsed url is hierarchical and has no query; otherwise "&".
        // Cart ids are not encoded, so ids 11 and 12 add cartId=11,12.
        url = url + (uri.isHierarchical() && TextUtils.isEmpty(uri.getQuery()) ? "?" : "&")
                + "cartId=" + cartIds.substring(0, cartIds.length() - 1) + "&cart_param=" + cartParam;
        gotoCharge(request, url, items);
    }

    /**
     * Joins the items' settlements, cart ids and H5 cart params (each comma-separated) and their
     * sku list; items must not be empty.
     */
    private void collectParams(List<ItemComponent> items) {
        // Fresh builders on every call keep repeated orders from piling up entries.
        settlements = new StringBuilder("");
        cartIds = new StringBuilder("");
        itemsParam = new StringBuilder("");
        JSONArray skus = new JSONArray();
        for (ItemComponent item : items) {
            // Every append is followed by a comma; settlements are trimmed below, while cart ids
            // and H5 params are trimmed only where unMainOrderCharge reads them.
            settlements.append(item.getSettlement()).append(",");
            cartIds.append(item.getCartId()).append(",");
            itemsParam.append(item.getH5CartParam()).append(",");
            com.alibaba.fastjson.JSONObject sku = new com.alibaba.fastjson.JSONObject();
            // A missing sku or sku id becomes "", so each object carries both skuId and itemId.
            sku.put("skuId", item.getSku() == null || item.getSku().getSkuId() == null ? "" : item.getSku().getSkuId());
            sku.put("itemId", item.getItemId());
            skus.add(sku);
        }
        // With an empty list the end index is -1, so substring throws
        // StringIndexOutOfBoundsException.
        finalSettlMents = settlements.substring(0, settlements.length() - 1);
        skuList = skus.toString();
    }

    private void gotoCharge(HongbaoRequest request, String url, List<ItemComponent> items) {
        // Item ids are joined as id:0 pairs, e.g. items 5 and 7 give "5:0,7:0"; an empty list
        // yields an empty string.
        StringBuilder itemIds = new StringBuilder();
        for (ItemComponent item : items) {
            itemIds.append(item.getItemId()).append(":0,");
        }
        // Appending the ttid is the last change made to the url before it is sent.
        url = OrderUtil.appendTtidToOrderUrl(url);
        // With a null request the url is built but nothing is sent.
        if (request != null) {
            request.doRequest(url, HongbaoRequest.SCENARIO_ORDER_CART,
                    itemIds.length() > 0 ? itemIds.substring(0, itemIds.length() - 1) : "", skuList);
        }
    }

    public void cleanJSBridgeParam() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            mJSBridgeParam = "";
        } else {
            ipChange.ipc$dispatch("cleanJSBridgeParam.()V", new Object[]{this});
        }
    }

    public String getmJSBridgeParam() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? mJSBridgeParam : (String) ipChange.ipc$dispatch("getmJSBridgeParam.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Returns the builder itself, with its trailing comma, e.g. "11,12,"; it stays empty until
     * collectParams runs.
     */
    public StringBuilder getCartIds() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? cartIds : (StringBuilder) ipChange.ipc$dispatch("getCartIds.()Ljava/lang/StringBuilder;", new Object[]{this});
    }

    /**
     * Returns the builder itself, with each item's H5 param followed by a comma; it stays empty
     * until collectParams runs.
     */
    public StringBuilder getItemsParam() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? itemsParam : (StringBuilder) ipChange.ipc$dispatch("getItemsParam.()Ljava/lang/StringBuilder;", new Object[]{this});
    }

    public void setNeedJSB(boolean needJSB) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            isNeedJSB = needJSB;
        } else {
            ipChange.ipc$dispatch("setNeedJSB.(Z)V", new Object[]{this, new Boolean(needJSB)});
        }
    }

    public void setSourceUrl(String sourceUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.sourceUrl = sourceUrl;
        } else {
            ipChange.ipc$dispatch("setSourceUrl.(Ljava/lang/String;)V", new Object[]{this, sourceUrl});
        }
    }

    public String getSourceUrl() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? sourceUrl : (String) ipChange.ipc$dispatch("getSourceUrl.()Ljava/lang/String;", new Object[]{this});
    }

    public boolean getNeedJSB() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? isNeedJSB : ((Boolean) ipChange.ipc$dispatch("getNeedJSB.()Z", new Object[]{this})).booleanValue();
    }
}
