/*
 * Starts a content refresh when an observed lifecycle comes back to the foreground after long
 * enough away. On each stop it stores the current time under the "home" preference key. On each
 * start it reads that time back, checks a remote on/off switch, and asks the
 * shared-preference-backed interval check whether to call the registered callback.
 */
package com.taobao.sns.utils;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.Calendar;
import java.util.Date;

/**
 * @desc:老版本的内容刷新
 */

public class ContentRefresher implements LifecycleObserver {
    public static final String REFRESHNAMESPACE = "old_refresh_config";

    /**
     * May be null, in which case a due refresh is silently skipped.
     */
    private OnContentRefresher mOnContentRefresher;


    public interface OnContentRefresher{
        void startRefresh();
    }

    public ContentRefresher(OnContentRefresher contentRefresher)
    {
        mOnContentRefresher = contentRefresher;
    }

    /**
     * True when the stored time falls on another calendar day; otherwise true only once the
     * elapsed time exceeds the interval. Example: stopped at 10:00, started at 10:15 the same day
     * gives 900000 > 600000, so it refreshes.
     */
    private boolean shouldRefresh(long lastRefreshTime) {
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(lastRefreshTime);
        Date date1 = new Date(currentTimeMillis);
        int refreshTime;
        try {
            IOrange iOrange = UNWManager.getInstance().getService(IOrange.class);
            int refreshInterval;
            if (iOrange != null) {
                refreshInterval =  Integer.parseInt(iOrange.getConfig(REFRESHNAMESPACE, "enable_refresh_time", "600000"));
            } else {
                refreshInterval = 600000;
            }

            // configured interval is in milliseconds
            refreshTime = refreshInterval;
        } catch (NumberFormatException e) {
            // A non-numeric config value falls back to ten minutes, matching the default.
            refreshTime = 10 * 60 * 1000;
        }
        if(isSameDay(date1,date)) {
            return currentTimeMillis - lastRefreshTime > refreshTime;
        }else{
            return true;
        }
    }

    /**
     * Compares era, year and day-of-year in the default time zone; day-of-year alone would match
     * the same date in other years.
     */
    private boolean isSameDay(Date date1, Date date2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        int e1 = c1.get(Calendar.ERA);
        int y1 = c1.get(Calendar.YEAR);
        int d1 = c1.get(Calendar.DAY_OF_YEAR);
        int e2 = c2.get(Calendar.ERA);
        int y2 = c2.get(Calendar.YEAR);
        int d2 = c2.get(Calendar.DAY_OF_YEAR);
        return e1 == e2 && y1 == y2 && d1 == d2;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void enterForeground() {
        // With no stored time the current time is used, so a first start counts zero elapsed and
        // does not refresh.
        long lastRefreshTime = UNWManager.getInstance().getSharedPreference()
                .getLong("home", "home_refresh_feed", System.currentTimeMillis());
        String isoranfresh;
        IOrange iOrange = UNWManager.getInstance().getService(IOrange.class);
        if (iOrange != null) {
            isoranfresh = iOrange.getConfig(REFRESHNAMESPACE, "enable_refresh", "true");
        } else {
            isoranfresh = "true";
        }

        // Any value other than exactly "true" turns refresh off.
        boolean refresh = TextUtils.equals(isoranfresh, "true");
        if (refresh && shouldRefresh(lastRefreshTime)) {
            if(mOnContentRefresher != null)
                mOnContentRefresher.startRefresh();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void enterBackground() {
        // Written on every stop, so the interval counts from leaving the foreground, not from the
        // last refresh.
        UNWManager.getInstance().getSharedPreference()
                .putLong("home", "home_refresh_feed", System.currentTimeMillis())
                .apply();
    }
}
