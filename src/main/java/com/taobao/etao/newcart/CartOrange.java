/*
 * Reads the cart's remote configuration values from the namespace newcart_config, and each getter
 * supplies a default for when no value is configured. Most getters go through the inherited
 * isTrue, getLong and getArray helpers, while getEmptyTag asks the IOrange service directly.
 * getPeriod supplies CartNotificationLeadManager's waiting time before the guide appears. When
 * $ipChange is set, each getter passes its call to it and returns that result.
 */
package com.taobao.etao.newcart;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.cyrarex.BaseOrangeConfig;

public class CartOrange extends BaseOrangeConfig {
    public static transient volatile IpChange $ipChange;

    private static final String NS = "newcart_config";
    private static final String emptytag = "emptytag";
    private static final String whiteComponent = "white_component2";
    private static final String isSendResourceRequest = "isSendResourceRequest";
    private static final String isOpenAutoCoupon = "isOpenAutoCoupon";//是否开启自动领券
    private static final String isOpenAllFilter = "isOpenAllFilter";//是否开启全部筛选
    private static final String leadPeriod = "leadPeriod";

    public static boolean isOpenAutoCoupon() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isOpenAutoCoupon.()Z", new Object[0])).booleanValue();
        }

        // Auto-coupon is off unless configured, while the two getters below default to on.
        return isTrue(NS, isOpenAutoCoupon, false);
    }

    public static boolean isOpenAllFilter() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isOpenAllFilter.()Z", new Object[0])).booleanValue();
        }

        return isTrue(NS, isOpenAllFilter, true);
    }

    public static boolean isSendResourceRequest() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isSendResourceRequest.()Z", new Object[0])).booleanValue();
        }

        return isTrue(NS, isSendResourceRequest, true);
    }


    // 默认一天
    public static long getPeriod() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getPeriod.()J", new Object[0])).longValue();
        }

        // The default is 86400000 ms, which is 24 * 60 * 60 * 1000, or one day.
        // firstEntranceCartTime adds this value to the first cart entry time.
        return getLong(NS, leadPeriod, 86400000L);
    }

    public static JSONArray getComponentArray() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (JSONArray) ipChange.ipc$dispatch("getComponentArray.()Lcom/alibaba/fastjson/JSONArray;", new Object[0]);
        }

        // These component names are passed to getArray as its default value for the
        // white_component2 key.
        JSONArray defaultValue = new JSONArray();
        defaultValue.add("newCartBanner");
        defaultValue.add("groupPromotion");
        defaultValue.add("shopPromotion");
        defaultValue.add("banner");
        defaultValue.add("bundleLine");
        defaultValue.add("empty");
        defaultValue.add("shop");
        defaultValue.add("item");
        defaultValue.add("groupPromotion");
        defaultValue.add("invalid");
        defaultValue.add("invalidItem");

        return getArray(NS, whiteComponent, defaultValue);
    }

    public static String getEmptyTag() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getEmptyTag.()Ljava/lang/String;", new Object[0]);
        }

        // An empty string is returned both when the IOrange service is missing and as the default
        // passed to the service.
        IOrange mOrange = UNWManager.getInstance().getService(IOrange.class);
        if (mOrange != null) {
            return mOrange.getConfig(NS, emptytag, "");
        }
        return "";
    }

    /**
     * This method always ends by throwing: the InstantReloadException built here is caught by its
     * own catch block and rethrown through rethrow$, so no name is ever handled.
     */
    public static Object ipc$super(CartOrange orange, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, Integer.valueOf(name.hashCode()), "com/taobao/etao/newcart/CartOrange"));
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, be thrown without a throws
     * clause at the call site; the declared RuntimeException return is never reached.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
