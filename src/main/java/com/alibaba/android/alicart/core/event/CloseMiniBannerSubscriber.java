/*
 * Closing the mini banner sets the string "true" under closeMiniBanner in the component's fields
 * rather than hiding the component, refreshes the view and records the close time. The static
 * helpers match CloseBannerSubscriber: shouldBannerShow compares the time since the stored close
 * with the component's textDisturbCloseSeconds.
 */
package com.alibaba.android.alicart.core.event;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.android.alicart.core.profile.UmbrellaMonitor;
import com.alibaba.android.alicart.core.utils.ComponentBizUtils;
import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CloseMiniBannerSubscriber extends BaseSubscriber {
    /**
     * This key string equals the one in CloseBannerSubscriber, so closing either banner resets the
     * single stored time both check.
     */
    public static final String CART_ACTIVITY_TEXT_CLOSE_DATE = "cartActivityTextCloseDate";
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    @Override
    public void onHandleEvent(TradeEvent event) {
        UmbrellaMonitor.logEvent(event);
        // The flag is stored as a string, not a boolean.
        mComponent.getFields().put("closeMiniBanner", "true");
        mPresenter.getViewManager().refresh();
        saveCloseDate(mContext);
    }

    public static void saveCloseDate(Context context) {
        if (context == null) {
            return;
        }

        // The pattern carries no time zone and uses the default locale; the parse below uses the
        // same pattern, so the stored text round-trips to the second.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        String dataString = simpleDateFormat.format(new Date());

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(CART_ACTIVITY_TEXT_CLOSE_DATE, dataString)
                .apply();
    }

    public static String getBannerCloseDate(Context context) {
        if (context == null) {
            return "";
        }

        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(CART_ACTIVITY_TEXT_CLOSE_DATE, "");
    }

    public static boolean shouldBannerShow(Context context, IDMComponent component) {
        // Missing context or component means the banner does not show.
        if (context == null || component == null) {
            return false;
        }

        return checkBannerCloseDate(context, component);
    }

    private static boolean checkBannerCloseDate(Context context, IDMComponent component) {
        String lastCloseDate = getBannerCloseDate(context);

        // An empty value means there was no earlier close, so the banner shows.
        if (TextUtils.isEmpty(lastCloseDate)) {
            return true;
        }

        try {
            Date currentDate = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());

            Date lastDate = simpleDateFormat.parse(lastCloseDate);
            Long disturbSeconds = ComponentBizUtils.getIDMComponentValue(component, Long.class,
                    new String[]{"textDisturbCloseSeconds"});

            if (disturbSeconds == null) {
                disturbSeconds = 0L;
            }

            // Example: with 60 seconds and a close 90 seconds ago, 90000 > 60000, so the banner
            // shows again; a missing value counts as 0.
            return currentDate.getTime() - lastDate.getTime() > disturbSeconds * 1000L;

        } catch (ParseException e) {
            // A stored date that fails to parse lets the banner show.
            return true;
        }
    }
}
