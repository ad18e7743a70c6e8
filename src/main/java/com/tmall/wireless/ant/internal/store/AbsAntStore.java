/*
 * Holds the current A/B-test configuration and keeps it in step with Orange remote config.
 * fetchOrangeConfig registers one listener for up to three configured group names. SDK-group
 * updates persist downgrade switches to SharedPreferences. Main-group updates persist the fetch
 * model and, when not served from cache, trigger a data refresh. convertFlatStructureToMap turns a
 * versioned JSON payload into per-indexKey experiment lists, split into native and web caches that
 * are swapped in as whole maps. Subclasses supply storage through the abstract methods and extend
 * the hooks doAfterFetchAbtestConfig, doAfterFetchAbtestSdkConfig, fetchAbtestWhiteList and
 * isGroupInWhitelist.
 */
package com.tmall.wireless.ant.internal.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import com.taobao.orange.OrangeConfigListenerV1;
import com.taobao.orange.OrangeConfigLocal;
import com.tmall.wireless.ant.lifecycle.AntLifecycleManager;
import com.tmall.wireless.ant.model.Experiment;
import com.tmall.wireless.ant.model.ExperimentGroup;
import com.tmall.wireless.ant.model.ExperimentItem;
import com.tmall.wireless.ant.utils.AntLogUtils;
import com.tmall.wireless.ant.utils.AntTrackCommitUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsAntStore {
    public static final String ORANGE_ABTEST_CONFIG = "abtest_config";
    public static final String ORANGE_ABTEST_WHITELIST = "abtest_white_list";
    public static final String ORANGE_ABTEST_SDK_CONFIG = "abtest_sdk_config";

    private static final String PREFERENCE_DOWNGRADE_ABTEST = "downgrade_abtest";
    private static final String PREFERENCE_DOWNGRADE_ACCS = "downgrade_accs";
    private static final String PREFERENCE_FETCH_MODEL = "fetchModel";

    protected static final String PREFERENCE_NAME = "aliabtest";

    protected Context mContext;
    public volatile int abtestServerVersion = -1;
    public volatile int requestDelay = 0;
    public volatile boolean needRequestDelay = true;

    /**
     * Process-wide switches loaded by readAntBasicConfig; the two downgrade flags are also updated
     * in memory when the SDK config changes.
     */
    public static boolean sDowngradeAbtest;
    public static boolean sDowngradeAccs;
    public static String sFetchModel;

    /**
     * Each maps an indexKey to the experiments that touch it; convertFlatStructureToMap replaces
     * both maps by reference rather than editing them, and clear installs immutable empty maps.
     */
    public Map<String, List<Experiment>> nativeCache = new ConcurrentHashMap<>();
    public Map<String, List<Experiment>> webCache = new ConcurrentHashMap<>();

    protected String mAbtestConfigKey;
    private String mAbtestSdkConfigKey;
    protected String mAbtestWhitelistKey;

    /**
     * Version and sign of the last payload taken in by convertFlatStructureToMap; they start as 0
     * and null.
     */
    private int mAntConfigVersion;
    private String mAntConfigSign;

    public int getCurrentAntConfigVersion(){
        return this.mAntConfigVersion;
    }

    public String getCurrentAntConfigSign(){
        return this.mAntConfigSign;
    }

    public AbsAntStore(Context context) {
        mContext = context;
    }

    /**
     * Reads the three group names from the given map under the ORANGE_ABTEST_* keys and skips
     * absent or empty ones; when none is left, Orange is neither initialised nor given a listener.
     */
    public void fetchOrangeConfig(Map<String,String> orangeKeyList) {
        if (orangeKeyList == null || orangeKeyList.isEmpty()){
            return;
        }
        mAbtestConfigKey = orangeKeyList.get(ORANGE_ABTEST_CONFIG);
        mAbtestSdkConfigKey = orangeKeyList.get(ORANGE_ABTEST_SDK_CONFIG);
        mAbtestWhitelistKey = orangeKeyList.get(ORANGE_ABTEST_WHITELIST);

        ArrayList<String> groups = new ArrayList<>();
        if (!TextUtils.isEmpty(mAbtestConfigKey)) {
            groups.add(mAbtestConfigKey);
        }
        if (!TextUtils.isEmpty(mAbtestSdkConfigKey)) {
            groups.add(mAbtestSdkConfigKey);
        }
        if (!TextUtils.isEmpty(mAbtestWhitelistKey)) {
            groups.add(mAbtestWhitelistKey);
        }
        if (groups.isEmpty()) {
            return;
        }
        String[] groupArray = new String[groups.size()];

        OrangeConfigLocal.getInstance().init(mContext);
        // A single listener serves every registered group and chooses its work by group name.
        OrangeConfigLocal.getInstance().registerListener(groups.toArray(groupArray),new OrangeUpdateListener());

        //首次检查
        for (String group : groups) {
            OrangeConfigLocal.getInstance().getConfigs(group);
        }
    }

    /**
     * Group names are compared with the keys captured by fetchOrangeConfig; an unknown name is
     * ignored, and any Throwable is logged so that it does not escape into Orange's callback.
     */
    private class OrangeUpdateListener implements OrangeConfigListenerV1 {
        @Override
        public void onConfigUpdate(String groupName, boolean isFromCache) {
            AntLogUtils.info("receive orange update groupName: " + groupName);
            if (TextUtils.isEmpty(groupName)) {
                return;
            }
            try {
                if (groupName.equals(mAbtestConfigKey)) {
                    fetchAbtestConfig();
                    // A cached value only reloads this store's config; a fresh value from Orange
                    // also asks the lifecycle manager to refresh data with mode "orange".
                    if(!isFromCache){
                        AntLifecycleManager.getInstance().updateAntData("orange");
                    }
                } else if (groupName.equals(mAbtestSdkConfigKey)) {
                    fetchAbtestSdkConfig();
                } else if (groupName.equals(mAbtestWhitelistKey)) {
                    fetchAbtestWhiteList();
                }
            } catch (Throwable e) {
                AntLogUtils.exception(e);
            }
        }
    }

    protected void fetchAbtestWhiteList() {

    }

    /**
     * The "downgrade" entry is a JSON string with boolean keys "abtest" and "accs", and a missing
     * key counts as false. Each flag is written to preferences and to its static only when it
     * differs from the value in memory, and apply is skipped when nothing changed.
     */
    private void fetchAbtestSdkConfig() {
        Map<String, String> sdkConfigList = OrangeConfigLocal.getInstance().getConfigs(mAbtestSdkConfigKey);
        if (sdkConfigList == null) {
            return;
        }
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            boolean changed = false;

            String downgradeStr =sdkConfigList.get("downgrade");
            if (!TextUtils.isEmpty(downgradeStr)) {
                JSONObject jsonObj = new JSONObject(downgradeStr);
                boolean downgradeAbtest = jsonObj.optBoolean("abtest", false);
                boolean downgradeAccs = jsonObj.optBoolean("accs", false);
                if (downgradeAbtest != sDowngradeAbtest) {
                    editor.putBoolean(PREFERENCE_DOWNGRADE_ABTEST, downgradeAbtest);
                    sDowngradeAbtest = downgradeAbtest;
                    changed = true;
                }
                if (downgradeAccs != sDowngradeAccs) {
                    editor.putBoolean(PREFERENCE_DOWNGRADE_ACCS, downgradeAccs);
                    sDowngradeAccs = downgradeAccs;
                    changed = true;
                }
                if (changed) {
                    editor.apply();
                }
            }

            // Runs even when the downgrade entry is absent; a JSON error here or above is reported
            // as a protect point rather than thrown.
            doAfterFetchAbtestSdkConfig(sdkConfigList);

        } catch (Throwable e) {
            AntTrackCommitUtils.commitAntProtectPoint(e);
        }
    }

    protected void doAfterFetchAbtestSdkConfig(Map<String, String> sdkConfigList) throws JSONException {

    }

    private void fetchAbtestConfig() {
        Map<String, String> updateMap = OrangeConfigLocal.getInstance().getConfigs(mAbtestConfigKey);
        if (updateMap == null) {
            return;
        }
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            String fetchModel = updateMap.get(PREFERENCE_FETCH_MODEL);
            // Stores only a non-empty value that differs from sFetchModel; the static itself is
            // not changed here, and readAntBasicConfig reads the stored value back into it.
            if (!TextUtils.isEmpty(fetchModel) && !TextUtils.equals(fetchModel, sFetchModel)) {
                editor.putString(PREFERENCE_FETCH_MODEL, fetchModel);
                editor.apply();
            }

            doAfterFetchAbtestConfig(updateMap);

        } catch (Exception e) {
            AntTrackCommitUtils.commitAntProtectPoint(e);
        }
    }

    protected void doAfterFetchAbtestConfig(Map<String, String> updateMap) throws JSONException {

    }

    public abstract void loadLocalData();

    public abstract boolean saveAntConfig(String newSign);

    public abstract String getAntConfig();

    public boolean isGroupInWhitelist(ExperimentGroup group) {
        return false;
    }

    /**
     * 对平铺结构的abConfig信息进行缓存，并替换当前的缓存
     *
     * @param data
     * @param isCache
     * @return 返回标识：newData表示版本号是否比当前的更高
     */
    public boolean convertFlatStructureToMap(JSONObject data, boolean isCache) {
        // For null or empty data, a live (non-cache) call wipes both caches while a cached load
        // leaves them alone; in both cases version and sign are kept and false is returned.
        if (data == null || data.length() == 0) {
            if (!isCache) {
                clear();
            }
            return false;
        }
        List<ExperimentGroup> userGroups = new ArrayList<>();
        List<ExperimentGroup> tempGroups = new ArrayList<>();
        boolean newData;
        // A missing "ver" reads as 0. newData is true only for a strictly higher version: with
        // current 5 and incoming 5 it is false, yet the caches below are still rebuilt from this
        // payload.
        int newVersion = data.optInt("ver");
        if (newVersion > mAntConfigVersion) {
            newData = true;
        } else {
            newData = false;
        }
        String newSign = data.optString("sign");
        JSONArray antsData = data.optJSONArray("ants");
        // With no "ants" the same cache rule applies as above, but the incoming version and sign
        // are still recorded.
        if (antsData == null || antsData.length() == 0) {
            if (!isCache) {
                clear();
            }
            mAntConfigVersion = newVersion;
            mAntConfigSign = newSign;
            return newData;
        }
        JSONObject jsonObject;
        int size;
        if (antsData != null) {
            size = antsData.length();
        } else {
            size = 0;
        }
        for (int i = 0; i < size; i++) {
            jsonObject = antsData.optJSONObject(i);
            ExperimentGroup group = ExperimentGroup.create(jsonObject);
            // Groups that are not effective are dropped; tempGroups gathers the same groups, only
            // for live data, for the arrival tracking at the end.
            if (group.isEffective()) {
                if(!isCache){
                    tempGroups.add(group);
                }
                userGroups.add(group);
            }
        }
        // Groups that share an antId become one Experiment. Example: ver 7 over current 5, with
        // two effective groups of antId 3, one with an item for component "Rewrite" and indexKey
        // "a" and the other for "Home" and "b", gives one Experiment holding both groups, webCache
        // {"a": [it]}, nativeCache {"b": [it]}, and a return of true.
        SparseArray<List<ExperimentGroup>> experimentGroups = new SparseArray<>();
        for (ExperimentGroup group : userGroups) {
            List<ExperimentGroup> item = experimentGroups.get(group.antId);
            if (item != null) {
                item.add(group);
            } else {
                List<ExperimentGroup> temp = new ArrayList<>();
                temp.add(group);
                experimentGroups.put(group.antId, temp);
            }
        }
        Map<String, List<Experiment>> tempNativeCache = new ConcurrentHashMap<>();
        Map<String, List<Experiment>> tempWebCache = new ConcurrentHashMap<>();
        for (int i = 0; i < experimentGroups.size(); i++) {
            Experiment experiment = new Experiment();
            experiment.groups = experimentGroups.valueAt(i);
            for (ExperimentGroup item : experiment.groups) {
                // Metadata is copied from each group in turn until one sets a non-empty name, so
                // the values of the first group with a name are the ones kept.
                if (TextUtils.isEmpty(experiment.name)) {
                    experiment.antId = item.antId;
                    experiment.releaseId = item.releaseId;
                    experiment.name = item.name;
                    experiment.type = item.type;
                    experiment.begin = item.beginTime;
                    experiment.end = item.endTime;
                    experiment.grey = item.grey;
                }
                Map<String, ExperimentItem> experimentItemMap = item.results;
                if (experimentItemMap == null || experimentItemMap.isEmpty()) {
                    continue;
                }
                Collection<ExperimentItem> collection = experimentItemMap.values();
                for (ExperimentItem experimentItem : collection) {
                    Map<String, List<Experiment>> maps = getTempExperimentCache(experimentItem.component, tempNativeCache, tempWebCache);
                    List<Experiment> experiments = maps.get(experimentItem.indexKey);
                    if (experiments == null) {
                        experiments = new ArrayList<>();
                        maps.put(experimentItem.indexKey, experiments);
                    }
                    // Several items of one experiment can share an indexKey; the contains check
                    // keeps the experiment listed once per key.
                    if (!experiments.contains(experiment)) {
                        experiments.add(experiment);
                    }
                }
            }
        }
        // Both maps are built apart and then swapped in by reference, so a reader sees either the
        // old or the new map, never a half-filled one.
        nativeCache = tempNativeCache;
        webCache = tempWebCache;
        mAntConfigVersion = newVersion;
        mAntConfigSign = newSign;
        // Arrival is tracked only for live payloads, not when cached data is replayed.
        if (!isCache) {
            AntTrackCommitUtils.commitAntArrivePoint(tempGroups);
        }
        return newData;
    }

    /**
     * Only the component "Rewrite" goes to the web cache; every other value, null included, goes
     * to the native cache.
     */
    private Map<String, List<Experiment>> getTempExperimentCache(String component, Map<String, List<Experiment>> tempNativeCache, Map<String, List<Experiment>> tempWebCache) {
        return "Rewrite".equals(component) ? tempWebCache : tempNativeCache;
    }

    /**
     * These empty maps are immutable, so the caches must be replaced, as convertFlatStructureToMap
     * does, and never added to.
     */
    public void clear() {
        nativeCache = Collections.emptyMap();
        webCache = Collections.emptyMap();
    }

    /**
     * Without stored values, the switches default to false, false and an empty string.
     */
    public static void readAntBasicConfig(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        sDowngradeAbtest = preferences.getBoolean(PREFERENCE_DOWNGRADE_ABTEST, false);
        sDowngradeAccs = preferences.getBoolean(PREFERENCE_DOWNGRADE_ACCS, false);
        sFetchModel = preferences.getString(PREFERENCE_FETCH_MODEL, "");
    }

}
