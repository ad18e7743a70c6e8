/*
 * Wraps a task config JSON object and reads its fields on demand. Most accessors go straight to
 * the JSON, but the task info is parsed once into a TaskInfo model and cached. getTaskUniqueId
 * reads through that model and falls back to the config id. Parsing sets string fields to "" when
 * they are absent and leaves the intention fields null. Booleans and numbers are read with
 * fastjson's value getters, which give false or 0 for missing keys.
 */
package com.taobao.android.behavir.config;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A behaviour task's config as the server gives it: id, name, version, the events that trigger it
 * ("trigger": scene, actionType, actionName) and its task info (read into TaskInfo).
 */
public class BHRTaskConfigBase {
    protected final JSONObject original;
    /**
     * Parsed lazily from the task info; volatile so a model built on one thread is seen by the
     * others.
     */
    private volatile TaskInfo taskInfoModel;

    public BHRTaskConfigBase(JSONObject original) {
        // A null config becomes an empty object, so the getters return null instead of throwing.
        this.original = original == null ? new JSONObject() : original;
    }

    public JSONObject getOriginal() {
        return original;
    }

    public String getConfigId() {
        return original.getString("configId");
    }

    public String getConfigName() {
        return original.getString("configName");
    }

    public String getVersion() {
        return original.getString("version");
    }

    public JSONObject getTrigger() {
        return original.getJSONObject("trigger");
    }

    public JSONObject getTaskInfo() {
        return original.getJSONObject("taskInfo");
    }

    /**
     * The task's unique id: its task info's uniqueTaskId, else its config id.
     */
    public String getTaskUniqueId() {
        String id = getTaskInfoModel().uniqueTaskId;
        // A null or empty id falls back; parseTaskInfo stores "" for a missing key. For example,
        // {"configId":"c1","taskInfo":{}} gives "c1".
        return id == null || id.length() == 0 ? getConfigId() : id;
    }

    public TaskInfo getTaskInfoModel() {
        // The field is read once into a local. Two threads may both parse on first use, and the
        // later write wins.
        TaskInfo model = taskInfoModel;
        if (model == null) {
            model = parseTaskInfo(getTaskInfo());
            taskInfoModel = model;
        }
        return model;
    }

    private static TaskInfo parseTaskInfo(JSONObject json) {
        if (json == null) {
            // Missing task info yields the shared EMPTY model instead of null, so callers can read
            // fields without a null check.
            return TaskInfo.EMPTY;
        }
        TaskInfo info = new TaskInfo();
        // Absent string keys become "", so these fields are never null in a parsed model.
        info.apiName = json.getString("apiName") == null ? "" : json.getString("apiName");
        info.apiVersion = json.getString("apiVersion") == null ? "" : json.getString("apiVersion");
        info.pythonName = json.getString("pythonName") == null ? "" : json.getString("pythonName");
        info.solutionName = json.getString("solutionName") == null ? "" : json.getString("solutionName");
        info.taskType = json.getString("taskType") == null ? "" : json.getString("taskType");
        info.uniqueTaskId = json.getString("uniqueTaskId") == null ? "" : json.getString("uniqueTaskId");
        // Intention fields stay null when absent, unlike the string fields above.
        info.intentionType = json.getString("intentionType");
        info.intentionName = json.getString("intentionName");
        info.intentionBiz = json.getString("intentionBiz");
        info.skipModel = json.getBooleanValue("skipModel");
        info.skipFrequencyCheck = json.getBooleanValue("skipFrequencyCheck");
        info.enableIntentionEvent = json.getBooleanValue("enableIntentionEvent");
        info.enableIntentionWrite = json.getBooleanValue("enableIntentionWrite");
        // A missing minInterval reads as 0.
        info.minInterval = json.getLongValue("minInterval");
        JSONArray features = json.getJSONArray("queryFeatureNames");
        // A missing array leaves queryFeatureNames at TaskInfo's default; elements keep their
        // order, and null elements stay null.
        if (features != null) {
            List<String> names = new ArrayList<>();
            for (int i = 0; i < features.size(); i++) {
                names.add(features.getString(i));
            }
            info.queryFeatureNames = names;
        }
        // An absent map is passed on as null.
        info.setFailActionMap(toStringMap(json.getJSONObject("failActionMap")));
        info.setSuccessActionMap(toStringMap(json.getJSONObject("successActionMap")));
        // strategy is set only when present, otherwise TaskInfo's default stays.
        if (json.getString("strategy") != null) {
            info.setStrategy(json.getString("strategy"));
        }
        return info;
    }

    private static Map<String, String> toStringMap(JSONObject json) {
        if (json == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            // Values are stringified with String.valueOf, so 3 becomes "3" and a nested object
            // becomes its JSON text; null values are kept under their keys.
            map.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        return map;
    }
}
