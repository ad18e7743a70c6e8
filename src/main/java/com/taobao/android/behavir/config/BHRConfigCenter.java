/*
 * Holds task configs in a concurrent map keyed by group. registerConfig swaps in a whole group at
 * once, and getAllConfigs flattens every group into a new list that the decision engine matches
 * events against. Solution lookup maps the names UPP and UCP to their singletons and any other
 * name to null.
 */
package com.taobao.android.behavir.config;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.solution.BHRSolution;
import com.taobao.android.behavir.solution.UppSolution;
import com.taobao.android.ucp.UcpSolution;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The behaviour task configs, registered in groups by key (a group replaces its earlier configs), and the
 * solutions by name.
 */
public class BHRConfigCenter {
    private static final BHRConfigCenter sInstance = new BHRConfigCenter();
    /**
     * registerConfig puts a fresh list per key instead of editing the old one, so a list already
     * read is not changed under its reader.
     */
    private final Map<String, List<BHRTaskConfig>> mConfigs = new ConcurrentHashMap<>();

    public static BHRConfigCenter getInstance() {
        return sInstance;
    }

    public static BHRSolution findSolution(String name) {
        return getInstance().getSolution(name);
    }

    public BHRSolution getSolution(String name) {
        // Names are case-sensitive; for example, "upp" gives null.
        if ("UPP".equals(name)) {
            return UppSolution.getInstance();
        }
        if ("UCP".equals(name)) {
            return UcpSolution.getInstance();
        }
        return null;
    }

    public void registerConfig(String key, JSONArray configs) {
        if (key == null) {
            return;
        }
        // A null configs array registers an empty group, which clears that key's earlier configs;
        // null entries are skipped.
        List<BHRTaskConfig> list = new ArrayList<>();
        if (configs != null) {
            for (int i = 0; i < configs.size(); i++) {
                JSONObject config = configs.getJSONObject(i);
                if (config != null) {
                    list.add(new BHRTaskConfig(config));
                }
            }
        }
        mConfigs.put(key, list);
    }

    public List<BHRTaskConfig> getAllConfigs() {
        List<BHRTaskConfig> all = new ArrayList<>();
        // Order across groups follows the hash map's iteration order, not the order of
        // registration.
        for (List<BHRTaskConfig> list : mConfigs.values()) {
            all.addAll(list);
        }
        return all;
    }

    /**
     * The configs whose task info asks to mark ("dye") the user-track events they match with trace info.
     */
    public List<BHRTaskConfig> getDyeingTaskConfig() {
        List<BHRTaskConfig> result = new ArrayList<>();
        for (BHRTaskConfig config : getAllConfigs()) {
            JSONObject taskInfo = config.getTaskInfo();
            if (taskInfo != null && taskInfo.getJSONObject("traceInfo") != null) {
                result.add(config);
            }
        }
        // An empty result is the shared immutable empty list, so callers must not add to it.
        return result.isEmpty() ? Collections.<BHRTaskConfig>emptyList() : result;
    }
}
