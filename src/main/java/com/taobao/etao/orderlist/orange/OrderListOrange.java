/*
 * Reads order-list settings from the IOrange config service obtained through UNWManager and
 * answers the order screens' questions: whether a URL belongs to a configured group (pay,
 * logistics, rate, search, append-rate, detail) and which URL, list or switch value to use.
 * Matching methods build a JSONArray of built-in defaults and pass it with a key to getArray.
 * getArray reads text through getValue from the "orderlist_config" namespace, parses it and falls
 * back to the defaults. The caller then tests the URL against each entry by prefix or substring.
 * Other settings come from the "orderlist_switch" and "order_v4" namespaces or from
 * BaseOrangeConfig.
 */
package com.taobao.etao.orderlist.orange;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.tools.ConvertUtils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.cyrarex.BaseOrangeConfig;
import com.taobao.etao.orderlist.monitor.OrderListMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers and key constants; nothing is cached, so every call queries the config
 * service again.
 */
public class OrderListOrange {
    /**
     * Each method passes this flag and its own string id, "1" to "23", to InstrumentAPI.support;
     * when that returns true, the method returns the result of surgeon$dispatch cast to its return
     * type and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Namespace read by getValue, and therefore by every getArray lookup.
     */
    private static final String OrderListOrange_CONFIG = "orderlist_config";
    /**
     * Namespace read directly by isUseNativeOrderList and payTimeSpace rather than through
     * getValue.
     */
    private static final String OrderListOrange_SWITCH = "orderlist_switch";

    /**
     * Namespace for the detail filter list, the open-url hook list, the detail URL and the A/B
     * switch.
     */
    public static final String ORDER_V4_NS = "order_v4";
    public static final String ORDER_V4_SWITCH = "order_v4_switch";
    public static final String ORDER_V4_ENABLE_LIST = "order_v4_enable_list";
    public static final String ORDER_V4_ENABLE_LOGISTIC = "order_v4_enable_logistic";
    public static final String ORDER_V4_ENABLE_DETAIL = "order_v4_enable_detail";

    public static final String ORDER_DETAIL_NA_LOGISTIC_DEFAULT_URL = "https://tm.m.taobao.com/order/order_detail.htm?viewLogisticDetail=true&bizOrderId=%s";
    public static final String ORDER_DETAIL_V4_SCHEMA_ETAO = "taobao.com/app/etaoweex/odetail/home";
    public static final String ORDER_DETAIL_V4_SCHEMA_TAOBAO = "taobao.com/app/tb-trade/odetail/home";
    public static final String ORDER_DETAIL_COMMON_DEFAULT_URL = "https://tm.m.taobao.com/order/order_detail.htm";
    /**
     * Key under ORDER_V4_NS; when it is unset the config call in getOrderDetailV4Url yields
     * ORDER_DETAIL_V4_DEFAULT_URL.
     */
    public static final String ORDER_DETAIL_V4_URL = "order_detail_v4_url";
    public static final String ORDER_DETAIL_V4_DEFAULT_URL = "https://fe.taobao.com/app/etaoweex/odetail/home?wh_weex=true" +
            "&weex_mode=dom" +
            "&weex_cache_disabled=true" +
            "&disableNav=YES" +
            "&status_bar_transparent=true" +
            "&wx_navbar_hidden=true" +
            "&wx_navbar_transparent=true" +
            "&_wx_statusbar_hidden=true";





    private static boolean isUseNativeOrderList() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("14", new Object[0])).booleanValue();
        }
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if(orange!=null){
            // "true" is passed both as the config default and as the conversion fallback, so the
            // result is false only when no IOrange service is registered or the config explicitly
            // says otherwise.
            return ConvertUtils.getSafeBoolValue(orange.getConfig(OrderListOrange_SWITCH,"isUseNew","true"),true);
          }
        return false;
    }

    public static boolean isEnableH5AlipayIntercept(){
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("15", new Object[0])).booleanValue();
        }
        // Goes through getValue, so this flag is read from the "orderlist_config" namespace, not
        // the switch namespace, and defaults to enabled.
        return ConvertUtils.getSafeBoolValue(getValue("isEnableH5AlipayIntercept", "true"), true);
    }

    public static int payTimeSpace(){
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("16", new Object[0])).intValue();
        }
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if (orange!=null){
            // 1500 serves as the config default and the conversion fallback, and is also returned
            // below when the service is absent.
            return ConvertUtils.getSafeIntValue(orange.getConfig(OrderListOrange_SWITCH,"payTimeSpace","1500"),1500);
        }
        return 1500;
    }

    public static boolean isOldDetaiUrl(String key, @NonNull String url, String ...defaultUrl){
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{key,url,defaultUrl})).booleanValue();
        }
        // The varargs defaults become the fallback array; with no varargs it is empty, so an unset
        // key makes the method return false.
        JSONArray defaultArray = new JSONArray();
        for (String s : defaultUrl) {
            defaultArray.add(s);
        }
        JSONArray urls = getArray(key, defaultArray);
        for (int i = 0; i < urls.size(); i++) {
            String oldUrl = urls.getString(i);
            // Substring test: a configured fragment anywhere in url counts, and the first hit
            // returns true, so entry order does not change the result.
            if (url.contains(oldUrl)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isContainUrl(String key, @NonNull String url, String ...defaultUrl){
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{key,url,defaultUrl})).booleanValue();
        }
        JSONArray defaultArray = new JSONArray();
        for (String s : defaultUrl) {
            defaultArray.add(s);
        }
        JSONArray urls = getArray(key, defaultArray);
        for (int i = 0; i < urls.size(); i++) {
            String targetUrl = urls.getString(i);
            // Same substring rule as isOldDetaiUrl, only under the caller's key.
            if (url.contains(targetUrl)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isUrl(String key, @NonNull String url, String ...defaultUrl){
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("11", new Object[]{key,url,defaultUrl})).booleanValue();
        }
        JSONArray defaultArray = new JSONArray();
        for (String s : defaultUrl) {
            defaultArray.add(s);
        }
        JSONArray urls = getArray(key, defaultArray);
        for (int i = 0; i < urls.size(); i++) {
            String targetUrl = urls.getString(i);
            // Prefix test, unlike isContainUrl: an entry "abc" matches "abcdef" but not "xabc".
            if (url.startsWith(targetUrl)) {
                return true;
            }
        }
        return false;
    }

    public static String getDetailUrl(String spmKey, String defaultUrl){
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{spmKey,defaultUrl});
        }
        // The second argument is appended, not used as a fallback: with prefix P configured and
        // argument "123", the result is P + "123". The built-in prefix ends in an id query
        // parameter.
        String url = getValue(spmKey,"https://main.m.taobao.com/detail/index.html?id=");
        return url+defaultUrl;
    }


    public static boolean isCainiao(String url){
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{url})).booleanValue();
        }
        // Single built-in prefix, used when "cainiaoUrls" is unset or cannot be parsed.
        String defaultUrl = "https://h5.m.taobao.com/awp/mtb/oper.htm";
        JSONArray defaultJSONArray = new JSONArray();
        defaultJSONArray.add(defaultUrl);
        JSONArray urls = getArray("cainiaoUrls", defaultJSONArray);
        for (int i = 0; i < urls.size(); i++) {
            String cainiaoUrl = urls.getString(i);
            // url must be non-null, since startsWith on a null reference throws
            // NullPointerException; the same holds for the other prefix checks.
            if (url.startsWith(cainiaoUrl)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPayUrl(String url){
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("4", new Object[]{url})).booleanValue();
        }
        // Both scheme variants are listed because the plain prefix test treats http and https as
        // different.
        JSONArray defaultUrls = new JSONArray();
        defaultUrls.add("http://d.m.taobao.com/goAlipay.htm");
        defaultUrls.add("https://d.m.taobao.com/goAlipay.htm");
        defaultUrls.add("http://maliprod.alipay.com/w/");
        defaultUrls.add("https://maliprod.alipay.com/w/");
        JSONArray payUrls = getArray("alipayUrls", defaultUrls);
        for (int i = 0; i < payUrls.size(); i++) {
            String payUrl = payUrls.getString(i);
            if (url.startsWith(payUrl)) {
                return true;
            }
        }
        return false;
    }

    public static String getCaiNiaoReplaceUrl(){
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[0]);
        }
        String replaceUrl = "https://market.m.taobao.com/app/dinamic/h5-tb-logistics/home?";
        // Returned as-is from the "CaiNiaoReplaceUrl" key; no matching is done here.
        return getValue("CaiNiaoReplaceUrl",replaceUrl) ;
    }

    public static boolean isRate(String url){
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("8", new Object[]{url})).booleanValue();
        }
        String defaultUrl = "https://h5.m.taobao.com/awp/mtb/rate.htm";
        JSONArray defaultJSONArray = new JSONArray();
        defaultJSONArray.add(defaultUrl);
        JSONArray urls = getArray("rateUrls", defaultJSONArray);
        for (int i = 0; i < urls.size(); i++) {
            // Same prefix loop as isCainiao, applied to the "rateUrls" list.
            String cainiaoUrl = urls.getString(i);
            if (url.startsWith(cainiaoUrl)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOrderSearch(String url){
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("9", new Object[]{url})).booleanValue();
        }
        String defaultUrl = "https://market.m.taobao.com/app/tb-source-app/order-search/pages/index";
        JSONArray defaultJSONArray = new JSONArray();
        defaultJSONArray.add(defaultUrl);
        // Prefix match against "orderSearchUrls", falling back to the single built-in search page.
        JSONArray urls = getArray("orderSearchUrls", defaultJSONArray);
        for (int i = 0; i < urls.size(); i++) {
            String orderUrl = urls.getString(i);
            if (url.startsWith(orderUrl)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAppendRate(String url){
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("10", new Object[]{url})).booleanValue();
        }
        String defaultUrl = "https://h5.m.taobao.com/rate/tmallappendRate.html";
        JSONArray defaultJSONArray = new JSONArray();
        defaultJSONArray.add(defaultUrl);
        // Prefix match against "appendRateUrls", falling back to the single built-in append-rate
        // page.
        JSONArray urls = getArray("appendRateUrls", defaultJSONArray);
        for (int i = 0; i < urls.size(); i++) {
            String cainiaoUrl = urls.getString(i);
            if (url.startsWith(cainiaoUrl)) {
                return true;
            }
        }
        return false;
    }

    public static List<String> getDetailFilterList(){
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            return (List<String>) $surgeonFlag.surgeon$dispatch("21", new Object[0]);
        }
        List<String> list = new ArrayList<>();
        try {
            String[] arrays = {"expressInfo"};
            // The default is the JSON text of a one-element array. An exception from the service
            // lookup or from parsing is caught below, and the method then returns the empty list
            // created above.
            String jsonArray = UNWManager.getInstance().getService(IOrange.class).getConfig(ORDER_V4_NS, "order_detail_filter", JSON.toJSONString(arrays));
            // Replaces the empty list only when parsing succeeds.
            list = JSON.parseArray(jsonArray, String.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<String> getOrderListOpenUrlHookList(){
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            return (List<String>) $surgeonFlag.surgeon$dispatch("22", new Object[0]);
        }
        List<String> list = new ArrayList<>();
        try {
            String[] arrays = {"market.m.taobao.com/apps/market/trade/retain.html"};
            String jsonArray = UNWManager.getInstance().getService(IOrange.class).getConfig(ORDER_V4_NS, "order_openurl_hook_list", JSON.toJSONString(arrays));
            // Same pattern as getDetailFilterList, under the "order_openurl_hook_list" key with
            // its own one-entry default.
            list = JSON.parseArray(jsonArray, String.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return list;
    }


    /****************************** 订单 4.0 正式版本相关 key-value *****************************/
    /**
     * is v4 order list
     * 是否是 v4 订单列表
     */
    public static boolean enableOrderListV4() {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("18", new Object[0])).booleanValue();
        }
        // Follows the integer stored under "order_v4_switch" via getOrderV4ABSwitch.
        return getOrderV4ABSwitch();
    }

    /**
     * is v4 order logistic detail
     * 是否是 v4 物流详情
     */
    public static boolean enableOrderLogisticV4() {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("20", new Object[0])).booleanValue();
        }
        // Outside the dispatch path the answer is fixed at false and no config is read.
        return false;
    }

    /**
     * get open url
     * 订单详情 url
     */
    public static String getOrderDetailV4Url() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[0]);
        }
        // Reads the key from ORDER_V4_NS, returning ORDER_DETAIL_V4_DEFAULT_URL when the key is
        // unset.
        return UNWManager.getInstance().getService(IOrange.class).getConfig(ORDER_V4_NS, ORDER_DETAIL_V4_URL, ORDER_DETAIL_V4_DEFAULT_URL);
    }

    /**
     * is v4 order detail
     * 是否是 v4 订单详情
     */
    public static boolean enableOrderDetailV4() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("19", new Object[0])).booleanValue();
        }
        // Outside the dispatch path this also returns false without reading config.
        return false;
    }

    public static boolean isWeexOrderDetail(String schema) {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("23", new Object[]{schema})).booleanValue();
        }
        // A null or empty schema gives false; otherwise either schema fragment may appear
        // anywhere, so a value with a host prefix still matches.
        if (!TextUtils.isEmpty(schema)) {
            return schema.contains(ORDER_DETAIL_V4_SCHEMA_ETAO) || schema.contains(ORDER_DETAIL_V4_SCHEMA_TAOBAO);
        }
        return false;
    }
    /********************************************************************/

    private static String getValue(String key, String defaultValue){
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (String) $surgeonFlag.surgeon$dispatch("13", new Object[]{key,defaultValue});
        }
        // Looks the service up on each call; without it the caller's default is returned
        // unchanged.
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if (orange!=null){
            return orange.getConfig(OrderListOrange_CONFIG,key,defaultValue);
        }
        return defaultValue;
    }

    private static JSONArray getArray(String key, JSONArray defaultValue){
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return (JSONArray) $surgeonFlag.surgeon$dispatch("12", new Object[]{key,defaultValue});
        }
        // The default array is serialized so the config service can return it as text when the key
        // is unset; either way the text is parsed back into a JSONArray.
        String array = getValue(key, defaultValue.toString());
        JSONArray jsonArray = null;
        try {
            jsonArray = JSON.parseArray(array);
        } catch (Throwable e) {
            // A parse failure is reported under "orderexception" with the exception message, and
            // control continues to the fallback below.
            OrderListMonitor.error("orderexception", "getArray:" + e.getMessage());
        }
        // Covers both a thrown parse error and a null parse result; the fallback returned is the
        // caller's own default array object.
        if (jsonArray == null) {
            jsonArray = defaultValue;
        }
        return jsonArray;
    }

    /**
     * 获取 V4 A/B的开关配置
     */
    private static boolean getOrderV4ABSwitch() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("17", new Object[0])).booleanValue();
        }
        // The default of 1 means enabled when unset; any other stored integer, such as 0 or 2,
        // disables V4.
        int value = BaseOrangeConfig.getInt(ORDER_V4_NS, ORDER_V4_SWITCH, 1);
        return value == 1;
    }
}
