/*
 * Describes one counted event by its monitor point, dimension and data name, plus two timestamps.
 * The three-argument constructor fills these in when the event is created. The no-argument
 * constructor leaves the strings null and the numbers zero.
 */
package com.taobao.message.kit.apmmonitor.business.data;

import android.os.SystemClock;

import androidx.annotation.NonNull;

public class CountMonitorData {

    private String monitorPoint;
    private String dataName;
    private String dimen;
    private long realtimeMillis;
    private long currentTimeMills;
    /**
     * Neither constructor sets this, so it starts at 0.
     */
    private long currCount;

    public CountMonitorData() {
    }

    public CountMonitorData(@NonNull String monitorPoint,@NonNull String dimen, @NonNull String dataName) {
        this.monitorPoint = monitorPoint;
        // The dimension is trimmed here, but setDimen stores its value unchanged. A null dimen
        // would throw on trim.
        this.dimen = dimen.trim();
        this.dataName = dataName;
        // Two clocks are recorded. elapsedRealtime counts from boot and is not changed by
        // wall-clock adjustments, while currentTimeMillis gives the calendar time.
        realtimeMillis = SystemClock.elapsedRealtime();
        currentTimeMills = System.currentTimeMillis();
    }

    public String getMonitorPoint() {
        return monitorPoint;
    }

    public void setMonitorPoint(String monitorPoint) {
        this.monitorPoint = monitorPoint;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getDimen() {
        return dimen;
    }

    public void setDimen(String dimen) {
        this.dimen = dimen;
    }

    public long getRealtimeMillis() {
        return realtimeMillis;
    }

    public void setRealtimeMillis(long realtimeMillis) {
        this.realtimeMillis = realtimeMillis;
    }

    public long getCurrentTimeMills() {
        return currentTimeMills;
    }

    public void setCurrentTimeMills(long currentTimeMills) {
        this.currentTimeMills = currentTimeMills;
    }

    public long getCurrCount() {
        return currCount;
    }

    public void setCurrCount(long currCount) {
        this.currCount = currCount;
    }
}
