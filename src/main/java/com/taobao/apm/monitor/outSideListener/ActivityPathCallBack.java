/*
 * Reacts to watch events. Each onWatch commits an AppMonitor failure alarm for
 * "motu_stuck"/"stuck" with code "0" and the last activity name. onCatch returns the activity path
 * list under "_controller_path", and onListener adds no data.
 */
package com.taobao.apm.monitor.outSideListener;

import com.alibaba.motu.watch.IWatchListener;
import com.alibaba.mtl.appmonitor.AppMonitor;

import java.util.HashMap;
import java.util.Map;

public class ActivityPathCallBack implements IWatchListener{

    private final String ACTIVITY_PATH = "_controller_path";
    @Override
    public void onWatch(Map<String, Object> timeMap) {
        try{
            String name = ActivityNameManager.getInstance().getLastActivity();
            if(name == null){
                // A null name becomes "-", so the alarm always carries a non-null name.
                name = "-";
            }
            AppMonitor.Alarm.commitFail("motu_stuck", "stuck","0",name);
        }catch(Exception e){
            e.printStackTrace();
        }

    }
    @Override
    public Map<String, String> onListener(Map<String, Object> map) {
        // Returning null means this listener adds no entries to the map it is given.
        return null;
    }

    @Override
    public Map<String, String> onCatch() {
        String activityPath = ActivityNameManager.getInstance().getActivityList();
        Map<String, String> activityNameMap = new HashMap<>();
        try{
            if (activityPath != null) {
                activityNameMap.put(ACTIVITY_PATH, activityPath);
            } else {
                // When there is no activity path, "-" is stored so the key is still present.
                activityNameMap.put(ACTIVITY_PATH, "-");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return activityNameMap;
    }
}
