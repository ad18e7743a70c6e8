/*
 * Turns the remote scene-layer experiment config from the orange config into per-layer settings
 * written to DAIKVStoreage memory for this device. reCheckLayerInfo fetches the config string, and
 * parseRemoteLayerConfig walks each scene, re-parsing only scenes whose publishVersion changed.
 * parseSceneLayer picks the beta or online branch and gets the version-matched full config from
 * getFullSceneConfigFromOrangeScene, either inline or downloaded through JarvisResourceManager. It
 * then buckets the device into experiments. mSceneParseFailed carries each scene's outcome back to
 * the caller, and the CDN url and md5 lists collect the cached files in use until the cleanup at
 * the end of a pass.
 */
package com.taobao.android.jarviswe.load;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.jarviswe.JarvisCoreManager;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.config.IOrangeConfig;
import com.taobao.android.jarviswe.util.AugeUtil;
import com.taobao.android.jarviswe.util.BucketTestUtil;
import com.taobao.android.jarviswe.util.JarvisLog;
import com.tmall.android.dai.DAIKVStoreage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JarvisSceneLayerManager {
    public static transient volatile IpChange $ipChange;

    private static JarvisSceneLayerManager instance;
    private static String LOG_TAG = "JarvisSceneLayerManager";
    /**
     * Maps each scene name to the scene JSON accepted in the last completed pass. Its
     * publishVersion decides whether that scene is parsed again next time.
     */
    private ConcurrentHashMap<String, JSONObject> mLayerValidMap = new ConcurrentHashMap<>();
    /**
     * These two lists are filled by getFullSceneConfigFromOrangeScene with each downloaded layer
     * config's url and md5. They are passed to cleanResourceFile and cleared at the end of
     * parseRemoteLayerConfig.
     */
    private ArrayList<String> configCdnUrls = new ArrayList<>();
    private ArrayList<String> configCdnFileMd5s = new ArrayList<>();
    /**
     * Set by parseSceneLayer and read by parseRemoteLayerConfig right after that call; it is reset
     * to false before each scene.
     */
    private boolean mSceneParseFailed;

    private JarvisSceneLayerManager() {
    }

    public static synchronized JarvisSceneLayerManager getInstance() {
        JarvisSceneLayerManager jarvisSceneLayerManager;
        synchronized (JarvisSceneLayerManager.class) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                jarvisSceneLayerManager = (JarvisSceneLayerManager) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/android/jarviswe/load/JarvisSceneLayerManager;", new Object[0]);
            } else {
                if (instance == null) {
                    instance = new JarvisSceneLayerManager();
                }
                jarvisSceneLayerManager = instance;
            }
        }
        return jarvisSceneLayerManager;
    }

    /**
     * Does nothing unless the device is supported. A null orange config is only logged.
     */
    public void reCheckLayerInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("reCheckLayerInfo.()V", new Object[]{this});
        } else if (JarvisCoreManager.getInstance().getInitChecker().isDeviceSupport()) {
            JarvisLog.inf(LOG_TAG, "update configs");
            IOrangeConfig orangeConfig = JarvisCoreManager.getInstance().getOrangeConfig();
            if (orangeConfig == null) {
                JarvisLog.w(LOG_TAG, "orangeConfig == null");
            } else {
                parseRemoteLayerConfig(orangeConfig.getJarvisSceneLayerConfig());
            }
        }
    }

    /**
     * Returns false and keeps the previous map when the string is empty, is not valid JSON, or has
     * a scene value that is not an object. In the last case, the url and md5 lists keep whatever
     * earlier scenes in this pass added.
     */
    private boolean parseRemoteLayerConfig(String orange_config) {
        JSONObject sceneLayerJson;
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("parseRemoteLayerConfig.(Ljava/lang/String;)Z", new Object[]{this, orange_config})).booleanValue();
        }
        if (TextUtils.isEmpty(orange_config)) {
            JarvisLog.e(LOG_TAG, "remote config empty");
            return false;
        }
        try {
            sceneLayerJson = new JSONObject(orange_config);
        } catch (JSONException e) {
            JarvisLog.e(LOG_TAG, "Parse config err" + e.getMessage());
            return false;
        }
        String appVersion = JarvisEngine.getInstance().getAppVersion();
        HashMap<String, JSONObject> layerValids = new HashMap<>();
        Iterator<String> it = sceneLayerJson.keys();
        while (it.hasNext()) {
            String sceneName = it.next();
            try {
                JSONObject sceneJson = sceneLayerJson.optJSONObject(sceneName);
                if (sceneJson == null) {
                    JarvisLog.e(LOG_TAG, "Parse scene layer config err, name:" + sceneName);
                    return false;
                }
                // optString returns "" for a missing key, so a scene without publishVersion is
                // left out of the new map.
                String publishVersion = sceneJson.optString("publishVersion");
                if (!TextUtils.isEmpty(publishVersion)) {
                    JSONObject exsitsJson = this.mLayerValidMap.get(sceneName);
                    // An unchanged version reuses the stored entry, with no download, no
                    // re-bucketing and no new DAIKVStoreage writes. For example, stored "12" with
                    // remote "12" is reused, while remote "13" is parsed again.
                    if (exsitsJson == null || exsitsJson.optString("publishVersion") == null || !exsitsJson.optString("publishVersion").equals(publishVersion)) {
                        this.mSceneParseFailed = false;
                        parseSceneLayer(sceneName, sceneJson, appVersion);
                        // A failed scene is left out, so the next pass finds no stored version for
                        // it and retries it.
                        if (!this.mSceneParseFailed) {
                            layerValids.put(sceneName, sceneJson);
                        }
                    } else {
                        layerValids.put(sceneName, exsitsJson);
                    }
                }
            } catch (Throwable th) {
                // An exception for one scene is logged and that scene is omitted, while the other
                // scenes continue.
                JarvisLog.e(LOG_TAG, "Parse scene layer config err, name:" + sceneName);
                th.printStackTrace();
            }
        }
        // The map is replaced as a whole, so scenes removed remotely or failing this pass are
        // dropped.
        this.mLayerValidMap.clear();
        this.mLayerValidMap.putAll(layerValids);
        // Prunes the layer config cache to the md5s recorded during this pass, then empties both
        // lists for the next pass.
        JarvisResourceManager.getInstance().cleanResourceFile(JarvisResourceManager.JarvisResourceType.RESOURCE_LAYER_CONFIG, this.configCdnUrls, this.configCdnFileMd5s);
        this.configCdnFileMd5s.clear();
        this.configCdnUrls.clear();
        return true;
    }

    /**
     * Does nothing for a null object or an empty sceneId. In those cases mSceneParseFailed stays
     * false and the scene counts as parsed.
     */
    private void parseSceneLayer(String sceneName, JSONObject newLayerJson, String newAppVersion) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("parseSceneLayer.(Ljava/lang/String;Lorg/json/JSONObject;Ljava/lang/String;)V", new Object[]{this, sceneName, newLayerJson, newAppVersion});
        } else if (newLayerJson != null) {
            try {
                String sceneId = newLayerJson.optString("sceneId");
                if (!TextUtils.isEmpty(sceneId)) {
                    String isBeta = newLayerJson.optString("isBeta");
                    String ratio = newLayerJson.optString("ratio");
                    JSONObject onlineJson = newLayerJson.optJSONObject("online");
                    JSONObject betaJson = newLayerJson.optJSONObject("beta");
                    // The beta branch applies only when isBeta is the string "true" and
                    // BucketTestUtil places this device within ratio for sceneId; otherwise the
                    // online branch is used. If the chosen branch is missing, nothing is written.
                    if (isBeta == null || !isBeta.equals("true") || !BucketTestUtil.isInBetaVersion(ratio, sceneId)) {
                        betaJson = onlineJson;
                    }
                    if (betaJson != null) {
                        JSONObject sceneJson = getFullSceneConfigFromOrangeScene(betaJson, newAppVersion);
                        // Null here means no version rule matched or the config could not be
                        // fetched or parsed.
                        this.mSceneParseFailed = sceneJson == null;
                        if (sceneJson != null) {
                            JSONArray configLayers = sceneJson.optJSONArray("configLayers");
                            if (configLayers != null) {
                                for (int i = 0; i < configLayers.length(); i++) {
                                    // A null layer entry throws at optString and is caught below.
                                    // That marks the whole scene failed, even if earlier layers
                                    // were already stored.
                                    JSONObject layerJson = configLayers.optJSONObject(i);
                                    String hitType = layerJson.optString("hitType");
                                    String layerId = layerJson.optString("layerId");
                                    String layerName = layerJson.optString("layerName");
                                    String hashAlg = layerJson.optString("hashAlg");
                                    String hashSeed = layerJson.optString("hashSeed");
                                    String layerType = layerJson.optString("layerType");
                                    String bucketNum = layerJson.optString("bucketNum");
                                    String bucketMode = layerJson.optString("bucketMode");
                                    JSONArray experiments = layerJson.optJSONArray("experiments");
                                    if (experiments != null) {
                                        for (int k = 0; k < experiments.length(); k++) {
                                            JSONObject layerJsonExper = experiments.optJSONObject(k);
                                            if (layerJsonExper != null) {
                                                String buckets = layerJsonExper.optString("buckets");
                                                JSONObject ea1 = layerJsonExper.optJSONObject("ea1");
                                                JSONObject currentLayerConfigs = layerJsonExper.optJSONObject("configs");
                                                if (currentLayerConfigs != null) {
                                                    // ea1 is copied into the configs object before it is
                                                    // serialized, so the stored string carries it.
                                                    if (ea1 != null) {
                                                        currentLayerConfigs.put("ea1", ea1);
                                                    }
                                                    // For auge layers, the configs are stored only if
                                                    // this device matches augeGroup; no bucket check
                                                    // applies.
                                                    if (hitType != null && hitType.equals("auge")) {
                                                        String augeGroup = layerJsonExper.optString("augeGroup");
                                                        if (augeGroup != null && AugeUtil.getAugeMatch(augeGroup)) {
                                                            DAIKVStoreage.putToMemory(sceneName, layerName, currentLayerConfigs.toString());
                                                        }
                                                        // auge layers only check the first experiment that has configs
                                                        break;
                                                    }
                                                    // For auge+abtest, experiments whose augeGroup does
                                                    // not match are skipped, and matching ones still go
                                                    // through the bucket check. Any other hitType uses
                                                    // the bucket check alone.
                                                    if (hitType != null && hitType.equals("auge+abtest")) {
                                                        String augeGroup2 = layerJsonExper.optString("augeGroup");
                                                        if (augeGroup2 == null || !AugeUtil.getAugeMatch(augeGroup2)) {
                                                            continue;
                                                        }
                                                    }
                                                    int bucketId = BucketTestUtil.getBucketId(layerName, hashAlg, hashSeed, bucketMode, BucketTestUtil.getUtdid(), bucketNum);
                                                    // buckets is a comma list compared as strings:
                                                    // buckets "3,7,12" with bucketId 7 matches "7", but
                                                    // " 7" with a space would not, and "" matches
                                                    // nothing. Every matching experiment calls
                                                    // putToMemory for the same scene and layer names.
                                                    if (Arrays.asList(buckets.split(",")).contains("" + bucketId)) {
                                                        DAIKVStoreage.putToMemory(sceneName, layerName, currentLayerConfigs.toString());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Throwable th2) {
                // Any exception marks the scene failed, so it is left out of the new map.
                this.mSceneParseFailed = true;
                th2.printStackTrace();
            }
        }
    }

    /**
     * Resolves the scene's full config for appVersion. With isCdnConfig "true", the first
     * appVersionsCdn entry whose conditionTree passes checkVersionRule is fetched and parsed,
     * which can block for up to 20 seconds. Otherwise the first matching appVersionsLocal entry is
     * itself the config. Returns null when nothing matches, the list is empty, the download fails,
     * or an exception is thrown.
     */
    private JSONObject getFullSceneConfigFromOrangeScene(JSONObject orangeSceneScript, String appVersion) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (JSONObject) ipChange.ipc$dispatch("getFullSceneConfigFromOrangeScene.(Lorg/json/JSONObject;Ljava/lang/String;)Lorg/json/JSONObject;", new Object[]{this, orangeSceneScript, appVersion});
        }
        String enableCdn = orangeSceneScript.optString("isCdnConfig");
        JSONObject object = null;
        try {
            int i = 0;
            if ("true".equals(enableCdn)) {
                JSONArray versionsJson = orangeSceneScript.optJSONArray("appVersionsCdn");
                if (versionsJson == null || versionsJson.length() <= 0) {
                    return null;
                }
                for (; i < versionsJson.length(); i++) {
                    JSONObject cdnItemJson = versionsJson.optJSONObject(i);
                    if (cdnItemJson != null) {
                        String condition = cdnItemJson.optString("condition");
                        JSONObject conditionJson = cdnItemJson.optJSONObject("conditionTree");
                        String md5 = cdnItemJson.optString("md5");
                        String url = cdnItemJson.optString("url");
                        if (BucketTestUtil.checkVersionRule(conditionJson, appVersion)) {
                            String jsonString = JarvisResourceManager.getInstance().getResourceContent(JarvisResourceManager.JarvisResourceType.RESOURCE_LAYER_CONFIG, url, md5);
                            // A failed fetch ends the search instead of trying later entries.
                            if (jsonString == null) {
                                return null;
                            }
                            JSONObject cdnJson = new JSONObject(jsonString);
                            // The url and md5 are recorded only after the text parses. A cached
                            // file that fails to parse is therefore not on the keep list and is
                            // deleted at the end of the pass.
                            this.configCdnUrls.add(url);
                            this.configCdnFileMd5s.add(md5);
                            return cdnJson;
                        }
                    }
                }
            } else {
                // A missing appVersionsLocal throws at length() and is caught, giving null.
                JSONArray versionsJson2 = orangeSceneScript.optJSONArray("appVersionsLocal");
                for (; i < versionsJson2.length(); i++) {
                    JSONObject infoItemJson = versionsJson2.optJSONObject(i);
                    if (infoItemJson != null) {
                        String condition2 = infoItemJson.optString("condition");
                        if (BucketTestUtil.checkVersionRule(infoItemJson.optJSONObject("conditionTree"), appVersion)) {
                            return infoItemJson;
                        }
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // object is never assigned, so reaching this line always returns null.
        return object;
    }
}
