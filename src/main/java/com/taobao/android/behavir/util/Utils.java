package com.taobao.android.behavir.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.decision.BHRDecisionEngine;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.orange.OrangeConfig;

/**
 * Helpers of the behaviour engine.
 */
public class Utils {

    /**
     * Whether the user is still on the page where the task was triggered.
     */
    public static boolean checkOnPage(ContextImpl context) {
        if (context == null || context.getTriggerEvent() == null) {
            return false;
        }
        String scene = context.getTriggerEvent().getString("scene");
        BHREvent current = BHRDecisionEngine.getInstance().currentEnterEvent();
        return current == null || TextUtils.isEmpty(scene) || TextUtils.equals(scene, current.scene);
    }

    /**
     * A value of the task's task info, as text.
     */
    public static String getStringValueFromTask(ContextImpl context, String key) {
        if (context == null || context.getConfig() == null || context.getConfig().getTaskInfo() == null) {
            return null;
        }
        return context.getConfig().getTaskInfo().getString(key);
    }

    public static String getOrangeLocalVersion(String groupName) {
        try {
            return OrangeConfig.getInstance().getConfig(groupName, "version", "");
        } catch (Throwable e) {
            return "";
        }
    }

    public static boolean isEnableRealTimeUtUpload() {
        return BehaviXSwitch.getBoolConfig("enableRealTimeUtUpload", false);
    }

    public static String[] jsonToArray(JSONArray array, String[] empty) {
        if (array == null || array.isEmpty()) {
            return empty;
        }
        String[] result = new String[array.size()];
        for (int i = 0; i < array.size(); i++) {
            result[i] = array.getString(i);
        }
        return result;
    }

    public static JSONObject newIfNull(JSONObject object) {
        return object == null ? new JSONObject() : object;
    }

    /**
     * Data handed along in memory that is left out when the surrounding JSON is written.
     */
    public static class NonSerializable {
        public final transient JSONObject data;

        public NonSerializable(JSONObject data) {
            this.data = data;
        }

        public JSONObject getData() {
            return data;
        }

        @Override
        public String toString() {
            return "";
        }
    }
}
