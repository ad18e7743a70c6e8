package com.taobao.monitor.impl.processor.launcher;

import android.app.Activity;

import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureImpl;

import java.util.Map;

/**
 * Measures the app's launch: the creation time of each activity until the launcher activity
 * (the first screen that counts as launched) has been created, which ends the launch.
 */
public class LauncherProcessor {

    /**
     * The activity whose creation completes the launch; null lets the first created activity
     * complete it.
     */
    protected String launcherActivityName;
    private final ProcedureImpl procedure = new ProcedureImpl("/startup", IProcedure.DEFAULT, true, false);

    public LauncherProcessor() {
    }

    public LauncherProcessor(String launcherActivityName) {
        this.launcherActivityName = launcherActivityName;
    }

    public void onActivityCreated(Activity activity, Map<String, Object> params, long activityCreatedTime) {
        if (!procedure.isAlive()) {
            return;
        }
        String name = activity.getClass().getName();
        procedure.stage(name + "_created", activityCreatedTime);
        if (launcherActivityName == null || launcherActivityName.equals(name)) {
            procedure.addProperty("launcherActivity", name);
            procedure.end();
        }
    }

    public IProcedure getProcedure() {
        return procedure;
    }
}
