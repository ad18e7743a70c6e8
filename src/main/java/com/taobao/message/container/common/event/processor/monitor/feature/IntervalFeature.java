/*
 * Rate-limits trace packages per trace point by keeping each point's last pass time in the private
 * "msgcenter_mdc" SharedPreferences, so the limit still holds after a process restart. A package
 * with no "interval" in its context always passes. An interval of Long.MAX_VALUE always drops it.
 * Any other positive interval drops it while the last pass is no older than that many
 * milliseconds.
 */
package com.taobao.message.container.common.event.processor.monitor.feature;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.event.processor.monitor.TracePackage;
import com.taobao.message.container.common.event.processor.monitor.TracePoint;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.ValueUtil;

import io.reactivex.functions.Predicate;

/**
 * 收到事件之后是否发送出去 过滤掉一些无用的数据
 */
public class IntervalFeature implements Predicate<TracePackage> {
    /**
     * The prefix is joined with the point's getN() value, so each such value keeps its own
     * last-pass timestamp.
     */
    private static final String KEY_MSGCENTER_INTERVAL_EVENT_PRIX = "msgcenter_interval_event_s#";
    private SharedPreferences mSharedPreferences;
    static transient public volatile IpChange $ipChange;

    @Override
    public boolean test(TracePackage tp) throws Exception {
        IpChange change = $ipChange;
        if (change != null) {
            return (Boolean) change.ipc$dispatch("test.(Lcom/taobao/message/container/common/event/processor/monitor/TracePackage;)Z",new Object[]{this, tp});
        } else {
            TracePoint point = tp.getPoint();
            if (tp.getContext().containsKey("interval")) {
                // 间隔为 Long.MAX_VALUE 时不发送
                long interval = ValueUtil.getLong(tp.getContext(), "interval");
                if (interval == Long.MAX_VALUE) {
                    return false;
                }
                if (interval > 0) {
                    // The preferences are opened lazily on the first positive interval and reused
                    // after that.
                    if (mSharedPreferences == null) {
                        mSharedPreferences = Env.getApplication().getSharedPreferences("msgcenter_mdc", Context.MODE_PRIVATE);
                    }
                    long storageTime = mSharedPreferences.getLong(KEY_MSGCENTER_INTERVAL_EVENT_PRIX + point.getN(), 0);
                    long currentTime = 0;
                    // A stored 0 means there was no earlier pass, so the package passes. With
                    // interval 60000, stored 1000 and now 50000, the gap of 49000 is within range
                    // and the package is dropped.
                    if (storageTime != 0) {
                        currentTime = System.currentTimeMillis();
                        if (currentTime - storageTime <= interval) {
                            return false;
                        }
                    }
                    // The timestamp is written only when a package passes, so dropped packages
                    // never push the window forward.
                    if (currentTime == 0)
                        currentTime = System.currentTimeMillis();
                    mSharedPreferences.edit().putLong(KEY_MSGCENTER_INTERVAL_EVENT_PRIX + point.getN(), currentTime).apply();
                }
            }
            return true;
        }
    }
}
