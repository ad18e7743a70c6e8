/*
 * Reports update events to AppMonitor under the module "update". Each call to stat first registers
 * its point once, with eight dimensions and the elapsed_time measure, and then commits one record
 * built from UpdateAlarmData. A missing fromVersion falls back to the app version name from
 * UpdateUtils.
 */
package com.taobao.update.monitor;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.update.utils.UpdateUtils;

import java.util.HashMap;
import java.util.Map;

public class UpdateStatMonitor {
    /**
     * Records which points have been registered; it is read and written only inside the
     * synchronized initStat.
     */
    private Map<String,Boolean> pointInitedMap = new HashMap<String,Boolean>(2);
    
    /*
     *   arg: stage
     *   success: true || false
     */
    private synchronized void initStat(String point){
        // A point already present is skipped, so each instance registers a given point at most
        // once.
        if(pointInitedMap.get(point) != null){
            return;
        }
        pointInitedMap.put(point, true);
        // These dimension names must match the keys that stat sets in its DimensionValueSet.
        DimensionSet dimens = DimensionSet.create()
                .addDimension("fromVersion")
                .addDimension("toVersion")
                .addDimension("stage")
                .addDimension("success")
                .addDimension("error_code")
                .addDimension("error_msg")
                .addDimension("url")
                .addDimension("disk_size");
        AppMonitor.register("update", point,
                MeasureSet.create()
                .addMeasure("elapsed_time"), dimens);
    }
    
    public void stat(String point,UpdateAlarmData alarmData){       
        // A null record returns before registration, so it neither registers the point nor commits
        // anything.
        if(alarmData == null)return;
        
        // Registers the point before its first commit.
        initStat(point);
        AppMonitor.Stat.commit("update", point, DimensionValueSet.create()
                .setValue("fromVersion", TextUtils.isEmpty(alarmData.fromVersion)?UpdateUtils.getVersionName():alarmData.fromVersion)
                .setValue("toVersion", alarmData.toVersion)
                .setValue("stage", alarmData.arg)
                .setValue("success", alarmData.success?"true":"false")
                .setValue("error_code", alarmData.errorCode)
                .setValue("error_msg", alarmData.errorMsg)
                .setValue("url", alarmData.url)
                .setValue("disk_size", alarmData.disk_size)
                , MeasureValueSet.create()
                .setValue("elapsed_time", alarmData.elapsed_time));
    }
}
