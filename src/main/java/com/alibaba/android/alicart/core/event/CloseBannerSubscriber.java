/*
 * Closing the banner hides its component, refreshes the view and stores the current local time,
 * formatted to the second, in the default shared preferences. The static helpers read that time
 * back so shouldBannerShow keeps the banner hidden until the component's textDisturbCloseSeconds
 * have passed since the last close.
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

public class CloseBannerSubscriber extends BaseSubscriber {
    /**
     * CloseMiniBannerSubscriber uses the same key string, so both subscribers read and overwrite
     * one stored close time.
     */
    public static final String CART_ACTIVITY_TEXT_CLOSE_DATE = "cartActivityTextCloseDate";
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    @Override
    public void onHandleEvent(TradeEvent event) {
        UmbrellaMonitor.logEvent(event);
        ComponentBizUtils.hideComponent(mComponent);
        mPresenter.getViewManager().refresh();
        saveCloseDate(mContext);
    }

    public static void saveCloseDate(Context context) {
        if (context == null) {
            return;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        String dataString = simpleDateFormat.format(new Date());

        // apply writes asynchronously, so the handler does not wait on disk.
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
        // Without a context or component the banner is reported as not showing.
        if (context == null || component == null) {
            return false;
        }

        return checkBannerCloseDate(context, component);
    }

    private static boolean checkBannerCloseDate(Context context, IDMComponent component) {
        String lastCloseDate = getBannerCloseDate(context);

        // No stored date, as before any close, means the banner shows.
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

            // Elapsed milliseconds must strictly exceed the quiet period: with 3600 seconds and a
            // close 30 minutes ago, 1800000 is not above 3600000, so it stays hidden. A missing
            // value counts as 0, so any positive elapsed time shows it.
            return currentDate.getTime() - lastDate.getTime() > disturbSeconds * 1000L;

        } catch (ParseException e) {
            // An unparsable stored date is treated as if no close had happened.
            return true;
        }
    }
}
