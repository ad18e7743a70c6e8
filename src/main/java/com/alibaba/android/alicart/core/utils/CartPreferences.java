/*
 * Persists cart UI flags, a counter and strings in the app's default SharedPreferences, one key
 * constant per setting. Getters and setters share a key. Getters return a fixed default for a null
 * Context and otherwise the stored value or a default; setters do nothing for a null Context and
 * write through apply(). Every method goes through getSharedPreferences, after first forwarding to
 * the static $ipChange hook when it is set.
 */
package com.alibaba.android.alicart.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.alibaba.ip.runtime.IpChange;

public class CartPreferences {
    /**
     * Same forwarding hook as the other cart utilities: when set, each method dispatches to it
     * with its signature string and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    public static final String CART_ACTIVITY_IMAGE_URL = "cartActivityImageUrl";

    public static final String CART_ACTIVITY_TEXT_CLOSE_DATE = "cartActivityTextCloseDate";

    public static final String CART_IS_DOUBLE11_FILTER_SHOW = "cartIsDouble11FilterShow";

    public static final String CART_IS_DOUBLE11_FILTER_BACK_SHOW = "cartIsDouble11FilterBackShow";

    public static final String CART_IS_FIRST_ENTER = "cartIsFirstEnter";

    public static final String CART_FAST_BACK_TOP = "cartFastBackTopTimes";

    public static final String CART_RECOMMEND_COUNT = "cartRecommendCount";

    public static final String CART_HAS_SHOW_GUIDE_TIP = "cartHasShowShareGuideTip";

    public static final String CART_IS_SHOW_ACTIVITY = "cartIsShowActivity";
    public static final String CART_IS_SHOW_NEW_GUID = "cartIsShowNewGuid";
    public static final String CART_IS_FIRST_ENTER_DISCOVERY = "cartIsFirstEnterDiscovery";

    /**
     * Returns null for a null Context; every other method checks for null before calling this, so
     * none of them dereferences that null.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (SharedPreferences) ipChange.ipc$dispatch("getSharedPreferences.(Landroid/content/Context;)Landroid/content/SharedPreferences;", new Object[]{context});
        } else if (context == null) {
            return null;
        } else {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    public static boolean getIsShowCartActivity(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("getIsShowCartActivity.(Landroid/content/Context;)Z", new Object[]{context})).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            // Defaults to true when nothing is stored, so the activity counts as shown until false
            // is saved; a null Context gives false instead.
            return getSharedPreferences(context).getBoolean(CART_IS_SHOW_ACTIVITY, true);
        }
    }

    public static void setIsShowCartActivity(Context context, boolean isShow) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setIsShowCartActivity.(Landroid/content/Context;Z)V", new Object[]{context, new Boolean(isShow)});
        } else if (context != null) {
            // apply() updates the in-memory map at once and writes to disk in the background, so a
            // getter called right after sees the new value, but a process death before the write
            // may lose it.
            getSharedPreferences(context).edit().putBoolean(CART_IS_SHOW_ACTIVITY, isShow).apply();
        }
    }

    public static String getCartActivityImageUrl(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getCartActivityImageUrl.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{context});
        } else if (context == null) {
            return "";
        } else {
            // An empty string means no URL is stored.
            return getSharedPreferences(context).getString(CART_ACTIVITY_IMAGE_URL, "");
        }
    }

    public static void setCartAcitivityImageUrl(Context context, String activityUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setCartAcitivityImageUrl.(Landroid/content/Context;Ljava/lang/String;)V", new Object[]{context, activityUrl});
        } else if (context != null) {
            // Passing a null URL is equivalent to removing the key, after which the getter returns
            // "" again.
            getSharedPreferences(context).edit().putString(CART_ACTIVITY_IMAGE_URL, activityUrl).apply();
        }
    }

    public static void setIsShowNewGuid(Context context, boolean isShowGuid) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setIsShowNewGuid.(Landroid/content/Context;Z)V", new Object[]{context, new Boolean(isShowGuid)});
        } else if (context != null) {
            // Read back by getIsShowNewGuid, whose default is true.
            getSharedPreferences(context).edit().putBoolean(CART_IS_SHOW_NEW_GUID, isShowGuid).apply();
        }
    }

    public static boolean getIsFirstEnter(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("getIsFirstEnter.(Landroid/content/Context;)Z", new Object[]{context})).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            try {
                // Defaults to true until a value is stored; a null Context gives false.
                return getSharedPreferences(context).getBoolean(CART_IS_FIRST_ENTER, true);
            } catch (Exception e) {
                // Reading a value of another type under this key throws ClassCastException; that
                // case and any other exception are treated as a first entry.
                return true;
            }
        }
    }

    public static void setIsFirstEnter(Context context, boolean isFirstEnter) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setIsFirstEnter.(Landroid/content/Context;Z)V", new Object[]{context, new Boolean(isFirstEnter)});
        } else if (context != null) {
            getSharedPreferences(context).edit().putBoolean(CART_IS_FIRST_ENTER, isFirstEnter).apply();
        }
    }

    public static boolean getIsFirstEnterDiscovery(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("getIsFirstEnterDiscovery.(Landroid/content/Context;)Z", new Object[]{context})).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            // Same true default as getIsFirstEnter, but with no exception guard, so a value of the
            // wrong type stored under this key throws to the caller.
            return getSharedPreferences(context).getBoolean(CART_IS_FIRST_ENTER_DISCOVERY, true);
        }
    }

    public static void setIsFirstEnterDiscovery(Context context, boolean isFirstEnter) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setIsFirstEnterDiscovery.(Landroid/content/Context;Z)V", new Object[]{context, new Boolean(isFirstEnter)});
        } else if (context != null) {
            getSharedPreferences(context).edit().putBoolean(CART_IS_FIRST_ENTER_DISCOVERY, isFirstEnter).apply();
        }
    }

    public static boolean getIsShowNewGuid(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("getIsShowNewGuid.(Landroid/content/Context;)Z", new Object[]{context})).booleanValue();
        } else if (context == null) {
            // Unlike most boolean getters here, a null Context returns true, which matches the
            // stored default.
            return true;
        } else {
            return getSharedPreferences(context).getBoolean(CART_IS_SHOW_NEW_GUID, true);
        }
    }

    public static int getFastBackTopTipsTimes(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getFastBackTopTipsTimes.(Landroid/content/Context;)I", new Object[]{context})).intValue();
        } else if (context == null) {
            return 0;
        } else {
            // Zero until a count is stored.
            return getSharedPreferences(context).getInt(CART_FAST_BACK_TOP, 0);
        }
    }

    public static void setFastBackTopTipsTimes(Context context, int showTimes) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setFastBackTopTipsTimes.(Landroid/content/Context;I)V", new Object[]{context, new Integer(showTimes)});
        } else if (context != null) {
            // Stores the given count as-is; nothing here increments it, so counting up needs a
            // read followed by a write, e.g. read 2 and store 3.
            getSharedPreferences(context).edit().putInt(CART_FAST_BACK_TOP, showTimes).apply();
        }
    }

    public static boolean getHasShowShareGuideTip(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("getHasShowShareGuideTip.(Landroid/content/Context;)Z", new Object[]{context})).booleanValue();
        } else if (context == null) {
            // A null Context reports true, as if the tip were already shown, while the stored
            // default is false; without a context the tip is therefore treated as shown.
            return true;
        } else {
            return getSharedPreferences(context).getBoolean(CART_HAS_SHOW_GUIDE_TIP, false);
        }
    }

    public static void setHasShowShareGuideTip(Context context, boolean hasShow) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setHasShowShareGuideTip.(Landroid/content/Context;Z)V", new Object[]{context, new Boolean(hasShow)});
        } else if (context != null) {
            getSharedPreferences(context).edit().putBoolean(CART_HAS_SHOW_GUIDE_TIP, hasShow).apply();
        }
    }

    public static String getActivityTextCloseDate(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getActivityTextCloseDate.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{context});
        } else if (context == null) {
            return "";
        } else {
            // The date is kept as an opaque string and is not parsed here; an empty string means
            // unset.
            return getSharedPreferences(context).getString(CART_ACTIVITY_TEXT_CLOSE_DATE, "");
        }
    }

    public static void setActivityTextCloseDate(Context context, String closeDate) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setActivityTextCloseDate.(Landroid/content/Context;Ljava/lang/String;)V", new Object[]{context, closeDate});
        } else if (context != null) {
            // A null closeDate removes the key, so the getter returns "" afterwards.
            getSharedPreferences(context).edit().putString(CART_ACTIVITY_TEXT_CLOSE_DATE, closeDate).apply();
        }
    }
}
