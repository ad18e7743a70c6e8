/*
 * Times how long passes between start and end for one activity and event type and reports it to
 * TBS. start stores the current time in a map under "activityname_eventType"; end reads that
 * entry, commits the elapsed milliseconds with the given event id, then removes it, so each start
 * is reported at most once. All callers share one instance from getInstance.
 */
package com.cyrarex.mobile.common;

import android.text.TextUtils;

import com.cyrarex.mobile.common.util.EtaoLog;
import com.taobao.statistic.TBS;

import java.util.HashMap;

public class BootTBSManager {
    
    private static final String TAG = "TBTimingUserTrack";
    
    public static final String EVENTTYPE_LOAD = "load";
    
    public static final String EVENTTYPE_CLICK = "click";
    
    public static final String EVENT_TYPE_COLD = "0";
    
    public static final String EVENT_TYPE_HOT = "1";
    
    public static final int FEED_STREAM_BOOT_EVENT_ID = 21028;
    
    private HashMap<String, Long> mHash = new HashMap<String, Long>();
    
    public static BootTBSManager getInstance() {
        return SingleHolder.instance;
    }
    
    public void start(final String activityname, final String eventType) {
        if (!TextUtils.isEmpty(activityname) && !TextUtils.isEmpty(eventType)) {
            // A second start for the same pair before end replaces the earlier time.
            mHash.put(activityname + "_" + eventType, System.currentTimeMillis());
            EtaoLog.v(TAG, "[TimingStart]:" + activityname + " tyep:" + eventType);
        }
    }
    
    /**
     * 结束tbs
     * 
     * @param eventType ： EVENTTYPE_CLICK,EVENTTYPE_LOAD
     */
    public void end(String activityname, final String eventType, final int eventId) {
        if (TextUtils.isEmpty(activityname) || TextUtils.isEmpty(eventType)) {
            // 参数为空，直接返回
            return;
        }
        String key = activityname + "_" + eventType;
        // An end without a matching start, or with a stored time of 0, reports nothing.
        if (mHash.containsKey(key)) {
            long start = mHash.get(key);
            if (start != 0) {
                long elapse = System.currentTimeMillis() - start;
                TBS.Ext.commitEvent(activityname, eventId, eventType, elapse, 0);
                EtaoLog.v(TAG, "[TimingEnd]:" + activityname + " time:" + elapse);
                mHash.remove(key);
            }
        }
    }
    
    // 通过这种方式定义的单例对象，不需要额外的同步设置
    private static class SingleHolder {
        /**
         * Built when getInstance first loads the holder class.
         */
        public static final BootTBSManager instance = new BootTBSManager();
    }
}
