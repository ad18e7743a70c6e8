/*
 * Reports the battery level as a percentage string under currentBattery. The first read registers
 * mBatteryReceiver for ACTION_BATTERY_CHANGED on the application context, reads the sticky intent
 * that registerReceiver returns, and caches level*100/scale. The receiver then rewrites that cache
 * on each later broadcast, so further reads return it without registering again. onRelease
 * unregisters on a background executor and clears the cache, and the next read then registers
 * afresh. Each method first forwards to $ipChange when it is set.
 */
package com.alibaba.ariver.commonability.device.jsapi.system.field.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.device.jsapi.system.field.base.FieldGroup;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BatteryFieldGroup implements FieldGroup {
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "CommonAbility#DeviceFieldGroup";

    private static final String CURRENT_BATTERY = "currentBattery";

    /**
     * @see android.os.BatteryManager
     */
    public Integer mCachedBatteryPercentage;

    // 充电状态监听
    public final BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
        // The anonymous receiver has its own dispatcher slot, separate from the outer class's.
        public static transient volatile IpChange $ipChange;

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // Multiplying before dividing keeps integer precision: level 2 of scale 3 gives
                // 200/3 = 66, where level/scale*100 would give 0. Missing extras fall back to 0
                // and 100, which gives 0.
                mCachedBatteryPercentage = level * 100 / scale;
            }
        }

        // Hot-reload hook for super calls; no super method is dispatched here
        public static Object ipc$super(BroadcastReceiver receiver, String methodName, Object... args) throws InstantReloadException {
            // Unlike the other field groups, this hook declares InstantReloadException directly
            // instead of using a rethrow helper.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/alibaba/ariver/commonability/device/jsapi/system/field/group/BatteryFieldGroup$1"));
        }
    };

    @Override
    public List<String> getFieldNames() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getFieldNames.()Ljava/util/List;", new Object[]{this});
        }
        List<String> list = new ArrayList<>(1);
        list.add(CURRENT_BATTERY);
        return list;
    }

    @Override
    public void putFieldValues(Context context, App app, Map<String, Object> values) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("putFieldValues.(Landroid/content/Context;Lcom/alibaba/ariver/app/api/App;Ljava/util/Map;)V", new Object[]{this, context, app, values});
        } else {
            // The int becomes text with a percent sign, so 66 is stored as "66%"; a failed read
            // with nothing cached shows as "0%".
            values.put(CURRENT_BATTERY, getCurrentBatteryPercentage(context) + "%");
        }
    }

    @Override
    public void onCreate(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // Without a dispatcher onCreate does nothing; registration waits for the first read.
            ipChange.ipc$dispatch("onCreate.(Landroid/content/Context;)V", new Object[]{this, context});
        }
    }

    @Override
    public void onRelease(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onRelease.(Landroid/content/Context;)V", new Object[]{this, context});
        } else {
            // Removal of the receiver is handed off and happens later; the cache is cleared only
            // when that task runs.
            unregisterBroadcastReceiver(context);
        }
    }

    private int getCurrentBatteryPercentage(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getCurrentBatteryPercentage.(Landroid/content/Context;)I", new Object[]{this, context})).intValue();
        }
        // A cached value means the receiver is registered and keeps the value current, so
        // registering again is unnecessary.
        if (mCachedBatteryPercentage != null) {
            return mCachedBatteryPercentage;
        }
        try {
            // 注册监听并获取电池状态
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            // For a sticky broadcast, registerReceiver returns the current intent, so the level is
            // known at once without waiting for a broadcast. The application context is used here
            // and when unregistering, so the two calls match.
            Intent batteryStatus = context.getApplicationContext().registerReceiver(mBatteryReceiver, iFilter);
            // Only a battery-changed intent is read; anything else falls through to the final
            // return.
            if (Intent.ACTION_BATTERY_CHANGED.equals(batteryStatus.getAction())) {
                int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                mCachedBatteryPercentage = level * 100 / scale;
                return mCachedBatteryPercentage;
            }
        } catch (Exception e) {
            // Any failure while registering or reading is logged, and the method falls through to
            // the cached value, or 0 when nothing is cached.
            RVLogger.e("getCurrentBatteryPercentage...e=" + e);
        }
        // Reached after a failure or a non-matching intent; the receiver may have filled the cache
        // in the meantime.
        return mCachedBatteryPercentage != null ? mCachedBatteryPercentage : 0;
    }

    private void unregisterBroadcastReceiver(final Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unregisterBroadcastReceiver.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        // The NORMAL executor runs the unregister off the calling thread, so onRelease returns
        // before the receiver is removed.
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NORMAL).execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                try {
                    // A null cache is taken to mean nothing was registered, so unregisterReceiver
                    // is skipped.
                    if (mCachedBatteryPercentage != null) {
                        /**
                         * @see #getCurrentBatteryPercentage(Context)
                         */
                        context.getApplicationContext().unregisterReceiver(mBatteryReceiver);
                        // Clearing the cache makes the next read register again instead of
                        // returning a value that is no longer updated.
                        mCachedBatteryPercentage = null;
                    }
                } catch (Throwable e) {
                    // Errors, such as the IllegalArgumentException Android raises for a receiver
                    // it does not hold, are logged and not rethrown.
                    RVLogger.e(TAG, "unregisterBroadcastReceiver...e=" + e);
                }
            }
        });
    }
}
