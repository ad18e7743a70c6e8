/*
 * Stores the cart's persisted UI flags, counters and strings in the app's default
 * SharedPreferences, keyed by the string constants below. Each setter writes one key through
 * edit().apply(), so the in-memory value changes at once and the disk write happens in the
 * background. Each getter reads the same key with a fixed default for the case where it was never
 * written. Every accessor first checks the Context; when it is null, a setter skips the write and
 * a getter returns a fixed fallback that is not always the same as the stored default.
 */
package com.taobao.android.cart.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class CartPreferences {

    /**
     * Key names are the identifiers saved on disk, so renaming one leaves values saved under the
     * old name unreachable.
     */
    public static final String CART_IS_SHOW_ACTIVITY = "cartIsShowActivity";
    public static final String CART_IS_FIRST_ENTER = "cartIsFirstEnter";
    public static final String CART_IS_FIRST_ENTER_DISCOVERY = "cartIsFirstEnterDiscovery";
    public static final String CART_ACTIVITY_IMAGE_URL = "cartActivityImageUrl";
    public static final String CART_IS_SHOW_NEW_GUID = "cartIsShowNewGuid";
    public static final String CART_IS_DOUBLE11_FILTER_SHOW = "cartIsDouble11FilterShow";
    public static final String CART_IS_DOUBLE11_FILTER_BACK_SHOW = "cartIsDouble11FilterBackShow";
    public static final String CART_FAST_BACK_TOP = "cartFastBackTopTimes";
    public static final String CART_HAS_SHOW_GUIDE_TIP = "cartHasShowShareGuideTip";
    public static final String CART_ACTIVITY_TEXT_CLOSE_DATE = "cartActivityTextCloseDate";
    public static final String CART_RECOMMEND_COUNT = "cartRecommendCount";

    /**
     * Returns null for a null Context. The other methods check the Context themselves before
     * calling here, so they never dereference that null.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        if (context == null) {
            return null;
        }
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Defaults to true when nothing is stored, but a null Context yields false.
     */
    public static boolean getIsShowCartActivity(Context context) {
        if (context == null) {
            return false;
        }
        return getSharedPreferences(context).getBoolean(CART_IS_SHOW_ACTIVITY, true);
    }

    public static void setIsShowCartActivity(Context context, boolean isShowCartActivity) {
        if (context == null) {
            return;
        }
        getSharedPreferences(context).edit().putBoolean(CART_IS_SHOW_ACTIVITY, isShowCartActivity).apply();
    }

    public static String getCartActivityImageUrl(Context context) {
        if (context == null) {
            return "";
        }
        return getSharedPreferences(context).getString(CART_ACTIVITY_IMAGE_URL, "");
    }

    public static void setCartAcitivityImageUrl(Context context, String url) {
        if (context == null) {
            return;
        }
        getSharedPreferences(context).edit().putString(CART_ACTIVITY_IMAGE_URL, url).apply();
    }

    public static void setIsShowNewGuid(Context context, boolean isShowGuid) {
        if (context == null) {
            return;
        }
        getSharedPreferences(context).edit().putBoolean(CART_IS_SHOW_NEW_GUID, isShowGuid).apply();
    }

    /**
     * A read that throws, for example because the key holds a value that is not a boolean, is
     * treated as a first entry and yields true.
     */
    public static boolean getIsFirstEnter(Context context) {
        if (context == null) {
            return false;
        }
        try {
            return getSharedPreferences(context).getBoolean(CART_IS_FIRST_ENTER, true);
        } catch (Exception e) {
            return true;
        }
    }

    public static void setIsFirstEnter(Context context, boolean isFirstEnter) {
        if (context == null) {
            return;
        }
        getSharedPreferences(context).edit().putBoolean(CART_IS_FIRST_ENTER, isFirstEnter).apply();
    }

    public static boolean getIsFirstEnterDiscovery(Context context) {
        if (context == null) {
            return false;
        }
        return getSharedPreferences(context).getBoolean(CART_IS_FIRST_ENTER_DISCOVERY, true);
    }

    public static void setIsFirstEnterDiscovery(Context context, boolean isFirstEnterDiscovery) {
        if (context == null) {
            return;
        }
        getSharedPreferences(context).edit().putBoolean(CART_IS_FIRST_ENTER_DISCOVERY, isFirstEnterDiscovery)
                .apply();
    }

    /**
     * Unlike most of the boolean getters, a null Context here yields true, the same as the stored
     * default.
     */
    public static boolean getIsShowNewGuid(Context context) {
        if (context == null) {
            return true;
        }
        return getSharedPreferences(context).getBoolean(CART_IS_SHOW_NEW_GUID, true);
    }

    /**
     * Returns 0 both when the counter was never written and for a null Context.
     */
    public static int getFastBackTopTipsTimes(Context context) {
        if (context == null) {
            return 0;
        }
        return getSharedPreferences(context).getInt(CART_FAST_BACK_TOP, 0);
    }

    public static void setFastBackTopTipsTimes(Context context, int times) {
        if (context == null) {
            return;
        }
        getSharedPreferences(context).edit().putInt(CART_FAST_BACK_TOP, times).apply();
    }

    /**
     * A null Context reports the tip as already shown (true), while a key that was never written
     * reports false.
     */
    public static boolean getHasShowShareGuideTip(Context context) {
        if (context == null) {
            return true;
        }
        return getSharedPreferences(context).getBoolean(CART_HAS_SHOW_GUIDE_TIP, false);
    }

    public static void setHasShowShareGuideTip(Context context, boolean hasShow) {
        if (context == null) {
            return;
        }
        getSharedPreferences(context).edit().putBoolean(CART_HAS_SHOW_GUIDE_TIP, hasShow).apply();
    }

    /**
     * Returns an empty string when unset or for a null Context; the stored text is whatever
     * setActivityTextCloseDate was last given.
     */
    public static String getActivityTextCloseDate(Context context) {
        if (context == null) {
            return "";
        }
        return getSharedPreferences(context).getString(CART_ACTIVITY_TEXT_CLOSE_DATE, "");
    }

    public static void setActivityTextCloseDate(Context context, String closeDate) {
        if (context == null) {
            return;
        }
        getSharedPreferences(context).edit().putString(CART_ACTIVITY_TEXT_CLOSE_DATE, closeDate).apply();
    }
}
