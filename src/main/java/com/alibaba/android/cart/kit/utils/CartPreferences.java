/*
 * Reads and writes cart UI flags and values in the app's default SharedPreferences, using one key
 * constant per setting. Every getter and setter first checks for a null context. On a null context
 * a getter returns its own fallback, which does not always match the stored default, and a setter
 * just returns. Writes use apply, so the in-memory value updates at once and is saved to disk in
 * the background.
 */
package com.alibaba.android.cart.kit.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class CartPreferences {

    public final static String CART_ACTIVITY_IMAGE_URL = "cartActivityImageUrl";

    public final static String CART_ACTIVITY_TEXT_CLOSE_DATE = "cartActivityTextCloseDate";

    public final static String CART_IS_SHOW_NEW_GUID = "cartIsShowNewGuid";

    public final static String CART_IS_DOUBLE11_FILTER_BACK_SHOW = "cartIsDouble11FilterBackShow";

    //是否首次进入购物车
    public final static String CART_IS_FIRST_ENTER = "cartIsFirstEnter";

    //是否首次进入发现
    public final static String CART_IS_FIRST_ENTER_DISCOVERY = "cartIsFirstEnterDiscovery";

    /**
     * 是否显示购物车活动
     */
    public final static String CART_IS_SHOW_ACTIVITY = "cartIsShowActivity";

    //快速回顶部提醒的次数
    public final static String CART_FAST_BACK_TOP = "cartFastBackTopTimes";

    //推荐内容数
    public final static String CART_RECOMMEND_COUNT = "cartRecommendCount";

    // 团分享引导提示是否已显示
    public final static String CART_HAS_SHOW_GUIDE_TIP = "cartHasShowShareGuideTip";

    public final static String CART_IS_DOUBLE11_FILTER_SHOW = "cartIsDouble11FilterShow";

    /**
     * Returns null for a null context, so the accessors below check the context before using the
     * result.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        if (context == null) {
            return null;
        }
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    //获取是否显示购物车活动，默认为显示
    public static boolean getIsShowCartActivity(Context context) {
        if (context == null) {
            return false;
        }
        return getSharedPreferences(context).getBoolean(CART_IS_SHOW_ACTIVITY, true);
    }
    //设置是否显示购物车活动
    public static void setIsShowCartActivity(Context context, boolean isShow) {
        if (context == null) {
            return;
        }
        getSharedPreferences(context).edit().putBoolean(CART_IS_SHOW_ACTIVITY, isShow).apply();
    }

    //获取购物车活动图片Url
    public static String getCartActivityImageUrl(Context context) {
        if (context == null) {
            return "";
        }
        return getSharedPreferences(context).getString(CART_ACTIVITY_IMAGE_URL, "");
    }
    //设置购物车活动图片Url
    public static void setCartAcitivityImageUrl(Context context, String url) {
        if (context == null) {
            return;
        }
        getSharedPreferences(context).edit().putString(CART_ACTIVITY_IMAGE_URL, url).apply();
    }

    //设置是否显示购物车引导框
    public static void setIsShowNewGuid(Context context, boolean isShow) {
        if (context == null) {
            return;
        }
        getSharedPreferences(context).edit().putBoolean(CART_IS_SHOW_NEW_GUID, isShow).apply();
    }

    /**
     * Returns true when the key was never written. The catch also answers true if reading fails,
     * for example when getBoolean throws ClassCastException because the key holds a non-boolean
     * value. A null context still gives false.
     */
    public static boolean getIsFirstEnter(Context context) {
        if (context == null) {
            return false;
        }
        try {
            boolean tips = getSharedPreferences(context).getBoolean(CART_IS_FIRST_ENTER, true);
            return tips;
        }catch (Exception e){
            return true;
        }

    }
    //设置是否首次进入购物车
    public static void setIsFirstEnter(Context context, boolean isShow) {
        if (context == null) {
            return;
        }
        getSharedPreferences(context).edit().putBoolean(CART_IS_FIRST_ENTER, isShow).apply();
    }

    /**
     * A null context gives false, while a key that was never written reads true.
     */
    public static boolean getIsFirstEnterDiscovery(Context context) {
        if (context == null) {
            return false;
        }
        return getSharedPreferences(context).getBoolean(CART_IS_FIRST_ENTER_DISCOVERY, true);
    }
    //设置是否首次进入发现
    public static void setIsFirstEnterDiscovery(Context context, boolean isShow) {
        if (context == null) {
            return;
        }
        getSharedPreferences(context).edit().putBoolean(CART_IS_FIRST_ENTER_DISCOVERY, isShow).apply();
    }

    //获取是否显示购物车引导框
    public static boolean getIsShowNewGuid(Context context) {
        // Unlike most getters here, a null context yields true, which matches the stored default.
        if (context == null) {
            return true;
        }
        return getSharedPreferences(context).getBoolean(CART_IS_SHOW_NEW_GUID, true);
    }

    /**
     * The count starts at 0 when nothing has been stored. A null context also returns 0.
     */
    public static int getFastBackTopTipsTimes(Context context) {
        if (context == null) {
            return 0;
        }
        int tips = getSharedPreferences(context).getInt(CART_FAST_BACK_TOP, 0);
        return tips;
    }
    //设置快速返回到顶部引导框的次数
    public static void setFastBackTopTipsTimes(Context context, int times) {
        if (context == null) {
            return;
        }
        getSharedPreferences(context).edit().putInt(CART_FAST_BACK_TOP, times).apply();
    }


    /**
     * 获取团分享引导提示是否已显示
     */
    public static boolean getHasShowShareGuideTip(Context context){
        // A null context counts as already shown, while a fresh install reads false, meaning not
        // yet shown.
        if(context == null){
            return true;
        }
        return getSharedPreferences(context).getBoolean(CART_HAS_SHOW_GUIDE_TIP, false);
    }

    /**
     * 设置团分享引导提示是否已显示
     */
    public static void setHasShowShareGuideTip(Context context, boolean hasShow){
        if(context == null){
            return;
        }
        getSharedPreferences(context).edit().putBoolean(CART_HAS_SHOW_GUIDE_TIP, hasShow).apply();
    }

    /**
     * Returns the raw close-time string. BannerUtils parses it as yyyy-MM-dd HH:mm:ss and treats
     * an empty string as never closed.
     */
    public static String getActivityTextCloseDate(Context context) {
        if(context == null){
            return "";
        }
        return getSharedPreferences(context).getString(CART_ACTIVITY_TEXT_CLOSE_DATE, "");
    }

    /**
     * Callers must write the same yyyy-MM-dd HH:mm:ss format. Otherwise parsing in BannerUtils
     * fails and the banner is no longer held back.
     */
    public static void setActivityTextCloseDate(Context context, String closeData) {
        if(context == null){
            return;
        }
        getSharedPreferences(context).edit().putString(CART_ACTIVITY_TEXT_CLOSE_DATE, closeData).apply();
    }
}
