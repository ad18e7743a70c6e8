/*
 * Reads order-flow settings from the IOrange config service, which is looked up through UNWManager
 * on every call, and falls back to built-in defaults whenever that service is absent, a key is
 * missing or a value cannot be parsed. Public getters for URLs and feature switches share two
 * private helpers: isTrue for booleans and getArray for JSON lists, with the defaults mostly held
 * in the nested DefalutConfig. Every method first checks the static $ipChange field. When it is
 * set, the method passes its signature string and arguments to it and returns that result instead
 * of running its own body. The shared static isNeedDowngrade flag is only ever set to true, by
 * isErrorCountMax.
 */
package com.telnenor.order.constants;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.tools.ConvertUtils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telnenor.order.log.OrderLog;
import com.android.alibaba.ip.runtime.IpChange;

public class OrderOrange {
    /**
     * When non-null, this takes over every method in the class: each one forwards its call through
     * ipc$dispatch before its own logic runs.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Created eagerly when the class loads, so getInstance never returns null unless $ipChange
     * takes the call over.
     */
    private static OrderOrange sInstance = new OrderOrange();

    /**
     * Public and static, so any caller can read or write it. In this class it only ever goes from
     * false to true, and nothing here sets it back.
     */
    public static boolean isNeedDowngrade = false;

    /**
     * Private so that sInstance stays the only instance.
     */
    private OrderOrange() {
    }

    public static OrderOrange getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (OrderOrange) ipChange.ipc$dispatch("getInstance.()Lcom/telnenor/order/constants/OrderOrange;", new Object[0]);
        }
        return sInstance;
    }

    /**
     * Compares a caller's error count with the configured limit and turns on the global downgrade
     * flag once the limit is passed; it returns nothing, so callers must read isNeedDowngrade
     * afterwards.
     */
    public void isErrorCountMax(int errorCount) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("isErrorCountMax.(I)V", new Object[]{this, new Integer(errorCount)});
            return;
        }
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        // 99 is used when no config service exists, and it is also passed as the fallback for a
        // value that getSafeIntValue cannot convert.
        int maxCount = 99;
        if (orange != null) {
            maxCount = ConvertUtils.getSafeIntValue(orange.getConfig("orderConfig", "errorcount", "99"),99);
        }
        // The comparison is strict: with errorcount set to "5", a count of 5 leaves the flag alone
        // and a count of 6 sets it and logs the downgrade.
        if (errorCount > maxCount) {
            isNeedDowngrade = true;
            OrderLog.logError("load", "autodowngrade");
        }
    }

    /**
     * Returns the configured page for failed payments, or the built-in address when there is no
     * config service; a present service supplies its own default for a missing key.
     */
    public String getPayFail() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getPayFail.()Ljava/lang/String;", new Object[]{this});
        }
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if (orange != null) {
            return orange.getConfig("orderConfig", "payfailurl", "https://h5.m.taobao.com/mlapp/olist.html");
        }
        return "https://h5.m.taobao.com/mlapp/olist.html";
    }

    /**
     * Same lookup pattern as getPayFail, reading the addressurl key of orderConfig with a fixed
     * default.
     */
    public String getAddressUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getAddressUrl.()Ljava/lang/String;", new Object[]{this});
        }
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if (orange != null) {
            return orange.getConfig("orderConfig", "addressurl", "http://market.m.taobao.com/app/vip/receiver-address-weex/pages/v5-list?wh_weex=true&wx_navbar_hidden=true");
        }
        return "http://market.m.taobao.com/app/vip/receiver-address-weex/pages/v5-list?wh_weex=true&wx_navbar_hidden=true";
    }

    /**
     * Defaults to an empty string, so callers should treat an empty result as meaning no tip image
     * is configured.
     */
    public String getTipUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getTipUrl.()Ljava/lang/String;", new Object[]{this});
        }
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if (orange != null) {
            return orange.getConfig("orderConfig", "tipImg", "");
        }
        return "";
    }

    /**
     * Defaults to true, so the feature stays on unless the config holds something other than the
     * exact text "true".
     */
    public boolean isUseTaoMethod() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return isTrue("orderConfig", "taomethod", true);
        }
        return ((Boolean) ipChange.ipc$dispatch("isUseTaoMethod.()Z", new Object[]{this})).booleanValue();
    }

    public boolean isUseCreateWithExt() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return isTrue("orderConfig", "isUseCreateWithExt", true);
        }
        return ((Boolean) ipChange.ipc$dispatch("isUseCreateWithExt.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * Returns a host name with no scheme or path, both from config and as the fallback.
     */
    public String getDomainOrange() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getDomainOrange.()Ljava/lang/String;", new Object[]{this});
        }
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if (orange != null) {
            return orange.getConfig("orderConfig", "domain", "acs.m.taobao.com");
        }
        return "acs.m.taobao.com";
    }

    /**
     * Both conditions must hold, and the version check runs first, so the isUseNative switch is
     * never read for an old build. With no config service the version check fails, and the result
     * is false even though the switch defaults to true.
     */
    public boolean isUseNativeOrder() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return isUseNativeOrderVersion() && isTrue("orderSwitch", "isUseNative", true);
        }
        return ((Boolean) ipChange.ipc$dispatch("isUseNativeOrder.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * Enables native order pages only for builds whose version code is strictly greater than the
     * configured minCode, for example 120 against "100" passes while 100 against "100" fails.
     */
    private boolean isUseNativeOrderVersion() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isUseNativeOrderVersion.()Z", new Object[]{this})).booleanValue();
        }
        int versionCode = UNWManager.getInstance().mVersionCode;
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        // A missing config service makes this false, unlike isTrue, which falls back to its
        // default.
        return orange != null && versionCode > ConvertUtils.getSafeIntValue(orange.getConfig("orderConfig", "minCode", "0"));
    }

    public boolean isUseNewFollowOrder() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return isTrue("orderConfig", "isUseNewFollow", true);
        }
        return ((Boolean) ipChange.ipc$dispatch("isUseNewFollowOrder.()Z", new Object[]{this})).booleanValue();
    }

    public boolean isUseValidFile() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return isTrue("orderConfig", "isUseValidFile", true);
        }
        return ((Boolean) ipChange.ipc$dispatch("isUseValidFile.()Z", new Object[]{this})).booleanValue();
    }

    public boolean isUseFollowDialog() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return isTrue("orderConfig", "isUseFollowDialog", true);
        }
        return ((Boolean) ipChange.ipc$dispatch("isUseFollowDialog.()Z", new Object[]{this})).booleanValue();
    }

    public boolean isUseAujustErrorReturn() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return isTrue("orderConfig", "adjustReturn", true);
        }
        return ((Boolean) ipChange.ipc$dispatch("isUseAujustErrorReturn.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * Returns true when the URL starts with any prefix in the configured address list, for example
     * an entry of the default list followed by a query string; an empty or null URL is rejected
     * before any lookup.
     */
    public boolean isAddressUrl(String addressUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (TextUtils.isEmpty(addressUrl)) {
                return false;
            }
            // The default list applies only when the key is empty or unparseable; a configured
            // "[]" is returned as is, so no URL matches.
            JSONArray whiteUrl = getArray("orderConfig", "addressUrl", DefalutConfig.getAddressDefault());
            if (whiteUrl != null && whiteUrl.size() > 0) {
                for (int i = 0; i < whiteUrl.size(); i++) {
                    // The match is by prefix, not equality, so each entry should end where a valid
                    // URL may continue.
                    if (addressUrl.startsWith(whiteUrl.getString(i))) {
                        return true;
                    }
                }
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("isAddressUrl.(Ljava/lang/String;)Z", new Object[]{this, addressUrl})).booleanValue();
    }

    /**
     * The list comes from config when it parses as a JSON array, otherwise from the built-in
     * component names in DefalutConfig.
     */
    public JSONArray getWhiteComponents() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return getArray("orderConfig", "whiteComponents", DefalutConfig.getDefaultWhiteComponent());
        }
        return (JSONArray) ipChange.ipc$dispatch("getWhiteComponents.()Lcom/alibaba/fastjson/JSONArray;", new Object[]{this});
    }

    /**
     * The built-in default is an empty array, so no component is blocked unless config lists some.
     */
    public JSONArray getBlackComponents() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return getArray("orderConfig", "blackComponents", DefalutConfig.getDefaultBlackComponent());
        }
        return (JSONArray) ipChange.ipc$dispatch("getBlackComponents.()Lcom/alibaba/fastjson/JSONArray;", new Object[]{this});
    }

    /**
     * Unlike the URL checks, this needs an exact element match through contains, so a key must
     * equal one listed host exactly and a longer URL will not match.
     */
    public boolean isUseSingTop(String componentKey) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isUseSingTop.(Ljava/lang/String;)Z", new Object[]{this, componentKey})).booleanValue();
        } else if (TextUtils.isEmpty(componentKey)) {
            return false;
        } else {
            JSONArray webViewSingTop = getArray("orderConfig", "websingletop", getDefaultWebviewSingTop());
            return webViewSingTop != null && webViewSingTop.size() > 0 && webViewSingTop.contains(componentKey);
        }
    }

    /**
     * Parses a boolean switch: the default is passed to the service as the text "true" or "false"
     * so that a missing key yields it, and a missing service yields the default directly.
     */
    private boolean isTrue(String orangeGroup, String orangeKey, boolean defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            IOrange orange = UNWManager.getInstance().getService(IOrange.class);
            if (orange == null) {
                return defaultValue;
            }
            String value = orange.getConfig(orangeGroup, orangeKey, defaultValue ? "true" : "false");
            // Only the exact lowercase "true" counts, so values such as "TRUE", "1" or "yes" all
            // read as false, even when the default is true.
            if (TextUtils.equals(value, "true")) {
                return true;
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("isTrue.(Ljava/lang/String;Ljava/lang/String;Z)Z", new Object[]{this, orangeGroup, orangeKey, new Boolean(defaultValue)})).booleanValue();
    }

    /**
     * Reads a config value as a JSON array and returns defaultValue when the service is missing,
     * the value is empty, or parsing throws or yields null; a parsed array, even an empty one,
     * replaces the default.
     */
    private JSONArray getArray(String orangeGroup, String orangeKey, JSONArray defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (JSONArray) ipChange.ipc$dispatch("getArray.(Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONArray;)Lcom/alibaba/fastjson/JSONArray;", new Object[]{this, orangeGroup, orangeKey, defaultValue});
        }
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if (orange != null) {
            String value = orange.getConfig(orangeGroup, orangeKey, "");
            JSONArray array = null;
            if (!TextUtils.isEmpty(value)) {
                try {
                    // Any Throwable from malformed JSON is swallowed here, so bad config silently
                    // falls back to the default.
                    array = JSONArray.parseArray(value);
                } catch (Throwable th) {
                }
            }
            if (array == null) {
                return defaultValue;
            }
            return array;
        }
        return defaultValue;
    }

    /**
     * Decides by prefix whether a URL is one of the known order-page addresses, using the orderUrl
     * config list with five built-in prefixes as its fallback.
     */
    public boolean isNativeOrderUrl(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            JSONArray defaultUrl = new JSONArray();
            defaultUrl.add("https://h5.wapa.taobao.com/cart/order.html");
            defaultUrl.add("https://main.wapa.taobao.com/order/index.html");
            defaultUrl.add("https://buy.m.tmall.com/order/confirmOrderWap.htm");
            defaultUrl.add("https://main.m.taobao.com/order/index.html");
            defaultUrl.add("https://h5.m.taobao.com/cart/order.html");
            // getArray never returns null here because the default is a fresh non-null array, so
            // the loop below needs no null check.
            JSONArray whiteUrl = getArray("orderConfig", "orderUrl", defaultUrl);
            for (int i = 0; i < whiteUrl.size(); i++) {
                if (url.startsWith(whiteUrl.getString(i))) {
                    return true;
                }
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("isNativeOrderUrl.(Ljava/lang/String;)Z", new Object[]{this, url})).booleanValue();
    }

    /**
     * Builds a fresh list on each call, so a caller changing the result cannot affect later
     * lookups.
     */
    @NonNull
    private JSONArray getDefaultWebviewSingTop() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            JSONArray results = new JSONArray();
            results.add("pre-invoice-ua.taobao.com");
            results.add("invoice-ua.taobao.com");
            return results;
        }
        return (JSONArray) ipChange.ipc$dispatch("getDefaultWebviewSingTop.()Lcom/alibaba/fastjson/JSONArray;", new Object[]{this});
    }

    /**
     * Takes the order page address from the orderUrl field of the orderPageUrl custom config,
     * which must be a JSON object. A missing service, empty config, unparseable JSON or an empty
     * field all give the same built-in URL.
     */
    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getUrl.()Ljava/lang/String;", new Object[]{this});
        }
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if (orange != null) {
            // This uses the custom-config call with a single key, not the group and key form used
            // elsewhere in the class.
            String config = orange.getCustomConfig("orderPageUrl","");
            JSONObject jsonObject = null;
            if (!TextUtils.isEmpty(config)) {
                try {
                    jsonObject = JSONObject.parseObject(config);
                } catch (Throwable th) {
                }
            }
            if (jsonObject == null) {
                return "https://h5.m.taobao.com/cart/order.html?buyNow=false&buyParam=";
            }
            String targetUrl = jsonObject.getString("orderUrl");
            if (TextUtils.isEmpty(targetUrl)) {
                return "https://h5.m.taobao.com/cart/order.html?buyNow=false&buyParam=";
            }
            return targetUrl;
        }
        return "https://h5.m.taobao.com/cart/order.html?buyNow=false&buyParam=";
    }

    /**
     * Returns the parsed orderRequestConfig object, or null when the service is missing, the
     * config is empty or it fails to parse, so callers must handle null.
     */
    @Nullable
    public JSONObject getRequestConfig() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (JSONObject) ipChange.ipc$dispatch("getRequestConfig.()Lcom/alibaba/fastjson/JSONObject;", new Object[]{this});
        }
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if (orange != null) {
            String config = orange.getCustomConfig("orderRequestConfig", "");
            if (!TextUtils.isEmpty(config)) {
                try {
                    return JSONObject.parseObject(config);
                } catch (Throwable th) {
                }
            }
        }
        return null;
    }

    /**
     * Holds the fallback values: constants for single settings and static builders that return a
     * new JSONArray on each call, so getArray callers never share or change a stored default.
     */
    public static class DefalutConfig {
        public static transient volatile IpChange $ipChange;
        private static final String defaultOrderUrl = "https://h5.m.taobao.com/cart/order.html?buyNow=false&buyParam=";
        public static final boolean isUseNewFollow = true;
        public static final boolean isUseCoupon = true;
        public static final int errorCount = 99;
        public static final String COUNP = "coupon";
        public static final String ORDERS_H5_URL = "https://h5.m.taobao.com/mlapp/olist.html";
        public static final String ALIPAY_SUCCESS_URL = "https://mos.m.taobao.com/etao/paycomplete";
        public static final boolean isUseNative = true;
        public static final boolean isUseAdjustErrorReturn = true;
        public static final String TIPIMG = "";

        public static JSONArray getAddressDefault() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (JSONArray) ipChange.ipc$dispatch("getAddressDefault.()Lcom/alibaba/fastjson/JSONArray;", new Object[0]);
            }
            JSONArray defaultArray = new JSONArray();
            defaultArray.add("http://my.m.taobao.com/deliver/select_address_list.htm");
            defaultArray.add("http://my.m.taobao.com/deliver/add_address.htm");
            return defaultArray;
        }

        /**
         * An empty list means the default leaves every component unblocked.
         */
        public static JSONArray getDefaultBlackComponent() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (JSONArray) ipChange.ipc$dispatch("getDefaultBlackComponent.()Lcom/alibaba/fastjson/JSONArray;", new Object[0]);
            }
            return new JSONArray();
        }

        /**
         * Repeated names in this list change nothing for lookups by contains, but they do count
         * towards the array's size.
         */
        public static JSONArray getDefaultWhiteComponent() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (JSONArray) ipChange.ipc$dispatch("getDefaultWhiteComponent.()Lcom/alibaba/fastjson/JSONArray;", new Object[0]);
            }
            JSONArray defaultArray = new JSONArray();
            defaultArray.add("address");
            defaultArray.add("voucher");
            defaultArray.add("anonymous");
            defaultArray.add("orderInfo");
            defaultArray.add("bundleLine");
            defaultArray.add("itemInfo");
            defaultArray.add("promotion");
            defaultArray.add("memo");
            defaultArray.add("orderPay");
            defaultArray.add("tbgold");
            defaultArray.add("coupon");
            defaultArray.add("deliveryMethod");
            defaultArray.add("deliveryDate");
            defaultArray.add("submitOrder");
            defaultArray.add("error");
            defaultArray.add("etaoReduction");
            defaultArray.add("agencyPay");
            defaultArray.add("invoice");
            defaultArray.add("installmentPicker");
            defaultArray.add("installmentToggle");
            defaultArray.add("realPay");
            defaultArray.add("pocketMoney");
            defaultArray.add("promise");
            defaultArray.add("crosspromotion");
            defaultArray.add("tmallGroupLijian");
            defaultArray.add("orderBondPay");
            defaultArray.add("quantity");
            defaultArray.add("orderBondPay");
            defaultArray.add("collocationPurchaseBlock");
            defaultArray.add("serviceCheckbox");
            defaultArray.add("tips");
            defaultArray.add("tbGold");
            defaultArray.add("itemicon");
            defaultArray.add("etaoTopTips");
            defaultArray.add("service");
            defaultArray.add("etaoTopTips");
            defaultArray.add("maochaoModifyAddressLabel");
            defaultArray.add("itemIcon");
            defaultArray.add("itemPay");
            defaultArray.add("tmallHkTips");
            defaultArray.add("tmallHkTips");
            return defaultArray;
        }
    }
}
