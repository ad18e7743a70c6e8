/*
 * Turns a remote scene configuration, plus developer-supplied debug entries, into models
 * registered through DAI.registerModel, and keeps those registrations in step with the
 * configuration. reCheckPkgInfo fetches the scene config and hands it to parseRemotePkg. For each
 * scene, parseSceneObj picks one solution by app version, then by rule, hit type and bucket.
 * covertToEngineJson then sends each chosen bean to updatePythonEngine, which builds the model
 * JSON and registers it. A full remote refresh also unregisters models that dropped out and
 * replaces the crash listener's beta list, while a debug refresh only adds. The scene map, the
 * registered-job list and the trigger collections are shared state read by the lookup methods.
 */
package com.taobao.android.jarviswe.load;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.android.jarviswe.JarvisCoreManager;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.bean.JarvisPkgBean;
import com.taobao.android.jarviswe.config.IOrangeConfig;
import com.taobao.android.jarviswe.tracker.JarvisCrashCaughtListener;
import com.taobao.android.jarviswe.util.AugeUtil;
import com.taobao.android.jarviswe.util.BucketTestUtil;
import com.taobao.android.jarviswe.util.JarvisLog;
import com.taobao.android.jarviswe.util.ParseUtil;
import com.taobao.mrt.utils.LogUtil;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAIKVStoreage;
import com.tmall.android.dai.WalleSharedKVStore;
import com.tmall.android.dai.internal.behaviorcollect.trigger.TimingTrigger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives on the one instance from getInstance; mPythonJobList and mDebugPkgs are plain
 * collections, while the trigger and scene collections use concurrent types.
 */
public class JarvisPkgLoadManager implements JarvisPkgLoad {
    private static final String LOG_TAG = "JarvisPkgLoadManager";
    private static JarvisPkgLoadManager instance;

    /**
     * Lazily creates the instance under the class lock, so concurrent first calls get the same
     * object and the crash listener is installed only once.
     */
    public static synchronized JarvisPkgLoadManager getInstance() {
        if (instance == null) {
            instance = new JarvisPkgLoadManager();
        }

        return instance;
    }

    /**
     * Debug beans keyed by sceneName, filled only by reCheckPkgInfoWithDebug and never cleared in
     * this class, so they persist and are laid over every later remote refresh; a new debug entry
     * with an existing sceneName replaces the old one.
     */
    private final Map<String, JarvisPkgBean> mDebugPkgs = new HashMap<>();

    // 记录所有注册过的模型，取消注册的时候，用到。
    private List<String> mPythonJobList = new ArrayList<>();
    //存储需要注册的triggerId
    private CopyOnWriteArrayList<String> mTriggerIdList = new CopyOnWriteArrayList<>();
    //存储triggerId和MODEL_NAME的映射关系
    private ConcurrentHashMap<String, String> mTriggerToModelName = new ConcurrentHashMap<>();

    /**
     * Scene name to the bean chosen on the last completed remote refresh, debug beans included;
     * parseRemotePkg swaps the whole reference instead of editing it, and sceneModelVersion and
     * getRegisterBeanForTriggerId read it.
     */
    private ConcurrentHashMap<String, JarvisPkgBean> mSceneValidMap = new ConcurrentHashMap<String, JarvisPkgBean>();

    /**
     * The same listener object is handed to the crash reporter in the constructor and later given
     * the beta list by covertToEngineJson.
     */
    private JarvisCrashCaughtListener mCrashCaughtListener = new JarvisCrashCaughtListener();

    private JarvisPkgLoadManager() {
        MotuCrashReporter.getInstance().setCrashCaughtListener(mCrashCaughtListener);
    }


    @Override
    public void reCheckPkgInfo() {
        // On an unsupported device the method returns before reading any config, so no model is
        // registered or unregistered.
        if (!JarvisCoreManager.getInstance().getInitChecker().isDeviceSupport()) {
            return;
        }

        JarvisLog.inf(LOG_TAG, "update configs");

        IOrangeConfig orangeConfig = JarvisCoreManager.getInstance().getOrangeConfig();
        if (orangeConfig == null) {
            JarvisLog.w(LOG_TAG, "orangeConfig == null");
            return;
        }

        // The boolean from parseRemotePkg is dropped; an empty or malformed config simply leaves
        // current registrations as they are.
        parseRemotePkg(orangeConfig.getSceneConfig());
    }

    /**
     * 允许开发者手动刷新 模型 列表，方便调试
     * @param debugConfigs
     */
    public void reCheckPkgInfoWithDebug(String debugConfigs) {
        JarvisLog.inf(LOG_TAG, "update configs");

        try {
            // A string that is not a JSON array throws here and is only logged. If element i is
            // not an object, getJSONObject throws; beans from earlier elements stay in mDebugPkgs,
            // but no conversion runs on this call.
            JSONArray debugJSONArray = new JSONArray(debugConfigs);
            for (int i = 0; i < debugJSONArray.length(); i++) {
                JarvisPkgBean pkgBean = parseDebugJVSBean(debugJSONArray.getJSONObject(i));
                mDebugPkgs.put(pkgBean.sceneName, pkgBean);
            }
            // covertToEngineJson walks all of mDebugPkgs, so debug entries added by earlier calls
            // are registered again along with the new ones.
            if (!mDebugPkgs.isEmpty()) {
                // Passes false so a debug refresh never unregisters remote jobs. The beta list is
                // left as the last remote refresh set it.
                covertToEngineJson(mDebugPkgs, false);
            }
            // 调试状态下也走调度
            TimingTrigger.getInstance().onModelUpadated();
        } catch (Exception e) {
            JarvisLog.e(LOG_TAG, "debug config err: " + e.getMessage());
        }
    }

    /**
     * 解析 orange config
     *
     * @param config
     * @return
     */
    private boolean parseRemotePkg(String config) {
        // Null or empty config returns false before any state is touched.
        if (TextUtils.isEmpty(config)) {
            JarvisLog.e(LOG_TAG, "remote config empty");
            return false;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(config);
        } catch (JSONException e) {
            JarvisLog.e(LOG_TAG, "Parse config err" + e.getMessage());
            return false;
        }

        // Built in a new map and published only after every scene parsed, so readers such as
        // getRegisterBeanForTriggerId keep the previous map until then.
        ConcurrentHashMap<String, JarvisPkgBean> sceneValidMap = new ConcurrentHashMap<String, JarvisPkgBean>();

        String appVersion = JarvisEngine.getInstance().getAppVersion();
        Iterator<String> sceneNames = jsonObject.keys();
        while (sceneNames.hasNext()) {
            String sceneName = sceneNames.next();
            JSONObject sceneObj = jsonObject.optJSONObject(sceneName);
            if (sceneObj == null) {
                JarvisLog.e(LOG_TAG, "Parse scene config err, name:" + sceneName);
                // A non-object scene aborts the whole refresh before covertToEngineJson. Engine
                // registrations stay as they were, and mSceneValidMap keeps the previous scenes.
                return false;
            }

            // A scene that fails a check inside parseSceneObj is just left out of the new map, so
            // its model is unregistered by the conversion below unless a debug bean carries the
            // same task name.
            parseSceneObj(sceneValidMap, sceneName, sceneObj, appVersion);
        }
        // 加入调试模型信息
        if (!mDebugPkgs.isEmpty()) {
            // putAll lets debug beans win over remote beans with the same sceneName; e.g. if both
            // define "s1", the debug bean is the one registered.
            sceneValidMap.putAll(mDebugPkgs);
        }
        mSceneValidMap = sceneValidMap;
        //更新引擎中模型
        covertToEngineJson(mSceneValidMap, true);

        // When every scene was filtered out, the map is empty; the unregister pass above still
        // ran, but scheduling is not notified.
        if (mSceneValidMap.size() > 0) {
            TimingTrigger.getInstance().onModelUpadated();
        }
        return true;
    }

    /**
     * 解析solution的ea1字段时，会新增ea1的key-value值
     */
    private static final String JARVIS_SOLUTION_EA1_KEY = "jarvis_solution_ea1";

    /**
     * Registers every bean in the map and collects task names and beta markers: "+t1" for a bean
     * running its beta branch, "-t1" for one that has a beta but did not enter it, and nothing for
     * beans without a beta. updatePythonEngine catches its own exceptions, so a bean whose
     * registration failed still has its taskName in jobList and is not unregistered below.
     */
    private void covertToEngineJson(Map<String, JarvisPkgBean> sceneValidMap, boolean needRemoveUnUsed) {

        List<String> jobList = new ArrayList<String>();
        List<String> betaList = new ArrayList<String>();
        for (Map.Entry<String, JarvisPkgBean> pkgEntry : sceneValidMap.entrySet()) {
            JarvisPkgBean pkgBean = pkgEntry.getValue();
            try {
                updatePythonEngine(pkgBean);
                jobList.add(pkgBean.taskName);

                if (pkgBean.isBeta) {
                    betaList.add("+" + pkgBean.taskName);
                } else if (pkgBean.hasBeta) {
                    betaList.add("-" + pkgBean.taskName);
                }
            } catch (Exception e) {
            }
        }

        if (needRemoveUnUsed) {
            // 对于调试模式下动态添加模型，不走本段逻辑
            // The beta list is replaced, not merged, on every full remote conversion.
            mCrashCaughtListener.setBetaList(betaList);
            // Worked example: mPythonJobList was [a, b] and this round registered b and c, so
            // updatePythonEngine has made it [a, b, b, c]; a is not in jobList, so
            // DAI.unregisterModel("a") runs and removeAll leaves [b, b, c].
            List<String> removeJobs = new ArrayList<>();
            for (String registerName : mPythonJobList) {
                if (!jobList.contains(registerName)) {
                    DAI.unregisterModel(registerName);
                    removeJobs.add(registerName);
                }
            }
            mPythonJobList.removeAll(removeJobs);
        }

    }

    /**
     * Builds the model descriptor with fastjson from fixed values (backend, ena, dispatch table,
     * minv) and bean fields, adding optional keys only when they are non-empty. A non-numeric
     * priority or oldRes throws NumberFormatException, which lands in the final catch before the
     * job list and trigger maps are touched, so that model is neither registered nor tracked.
     */
    public void updatePythonEngine(JarvisPkgBean jarvisPkgBean) {
        try {
            com.alibaba.fastjson.JSONObject modelJson = new com.alibaba.fastjson.JSONObject();

            //模型名字
            modelJson.put("n", jarvisPkgBean.taskName);
            //引擎名字
            modelJson.put("backend", "utlink");
            // 支持性配置：（上报指标：引擎启动、引擎启用），设备等级分支表，降级表
            modelJson.put("ena", 10000);
            //分支表
            com.alibaba.fastjson.JSONObject dispatchJson = new com.alibaba.fastjson.JSONObject();
            // enable type，都强制走运行池
            dispatchJson.put("r", 1);
            dispatchJson.put("w", 1);
            // 运行池阈值：（上报指标：模型执行上报）
            dispatchJson.put("wv", 10);
            //运行池抽样比例
            dispatchJson.put("ws", 10000);

            modelJson.put("dc", dispatchJson);

            //模型下载url
            modelJson.put("furl", jarvisPkgBean.url);
            //最小引擎版本
            modelJson.put("minv", 1);
            //模型md5值
            modelJson.put("mmd5", jarvisPkgBean.mmd5);
            //请求维度特征类名
            modelJson.put("cln", jarvisPkgBean.cln);
            //发送给UTLink的ea1值
            if (jarvisPkgBean.ea1 != null) {
                modelJson.put("ea1", jarvisPkgBean.ea1.toString());
            }

            if (!TextUtils.isEmpty(jarvisPkgBean.priority)) {
                // With the scene default set in parseSceneObj, "0" becomes the integer 0; a value
                // such as "high" would abort this registration.
                modelJson.put("priority", Integer.parseInt(jarvisPkgBean.priority));
            }

            if (!TextUtils.isEmpty(jarvisPkgBean.async)) {
                // Only "1" gives true; any other non-empty value, including the default "0", gives
                // false.
                modelJson.put("async", "1".equals(jarvisPkgBean.async));
            }

            if (!TextUtils.isEmpty(jarvisPkgBean.oldRes)) {
                modelJson.put("oldRes", Integer.parseInt(jarvisPkgBean.oldRes));
            }

            if (!TextUtils.isEmpty(jarvisPkgBean.triggerId)) {
                // triggerId has the form pgin#eid built in parseJVSBean, e.g. "p1#e1".
                modelJson.put("na", jarvisPkgBean.triggerId);
            }

            // The trigger string here has already lost any leading "jt" entry in parseJVSBean or
            // parseDebugJVSBean.
            modelJson.put("t", com.alibaba.fastjson.JSONArray.parseArray(jarvisPkgBean.trigger));

            //资源config
            modelJson.put("r", jarvisPkgBean.resource);

            // The three optional objects are merged into the top level of the descriptor in the
            // order mix, sceneConfig, solutionConfig.
            ParseUtil.putJSONObjectToMap(jarvisPkgBean.mix, modelJson);

            ParseUtil.putJSONObjectToMap(jarvisPkgBean.sceneConfig, modelJson);

            ParseUtil.putJSONObjectToMap(jarvisPkgBean.solutionConfig,modelJson);

            // Recorded before registerModel is called, so the name is tracked, and later
            // unregistered if it drops out, even when the result code is non-zero.
            mPythonJobList.add(jarvisPkgBean.taskName);

            // A later bean with the same triggerId overwrites the model-name mapping, while the
            // list gets the id again.
            if (!TextUtils.isEmpty(jarvisPkgBean.triggerId)) {
                mTriggerIdList.add(jarvisPkgBean.triggerId);
                mTriggerToModelName.put(jarvisPkgBean.triggerId, jarvisPkgBean.taskName);
            }

            // 注册模型
            int code = DAI.registerModel(modelJson);

            LogUtil.i(LOG_TAG, "register dai model:" + jarvisPkgBean.taskName + "  ; result: " + code);
            // Only code 0 counts as success; then each entry of resource.versions is stored under
            // field "version", e.g. versions {"m1":"5"} stores "5" for m1.
            if (code == 0) {
                // success
                // 更新模型的最新version
                if (null != jarvisPkgBean.resource && null != jarvisPkgBean.resource.optJSONObject("versions")) {
                    JSONObject versions = jarvisPkgBean.resource.getJSONObject("versions" );
                    Iterator<String> iterator = versions.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        WalleSharedKVStore.put(key, "version", versions.getString(key));
                    }
                }

                JarvisLog.inf(LOG_TAG, "register success:" + jarvisPkgBean.taskName + " -- " + jarvisPkgBean.triggerId);
                AppMonitor.Alarm.commitSuccess("jarvis", "register");
            } else {
                JarvisLog.inf(LOG_TAG, "register failed:" + jarvisPkgBean.taskName + " -- " + jarvisPkgBean.triggerId);
                AppMonitor.Alarm.commitFail("jarvis", "register", code + "", "Register failure");
            }
        } catch (Exception e) {
            // Any exception ends here with a log line; the caller gets no signal of failure.
            JarvisLog.e(LOG_TAG, "" + e.toString());
        }
    }

    /**
     * 一个具体scene的内容，json格式
     *
     * @param jvsPkgBeanMap ${name}:solution信息
     * @param sceneName     模型名称
     * @param sceneObj      solution对象
     * @param appVersion    当前版本名
     */
    private void parseSceneObj(Map<String, JarvisPkgBean> jvsPkgBeanMap, String sceneName, @NonNull JSONObject sceneObj, String appVersion) {
        // appVersion is the same for every scene in one refresh, so a version that parses below 1
        // drops every scene, and all tracked models are then unregistered.
        long nAppVersion = ParseUtil.parseVersionToLong(appVersion, -1);
        if (nAppVersion < 1) {
            JarvisLog.e(LOG_TAG, "invalid appVersion: " + appVersion);
            return;
        }

        String sceneId = sceneObj.optString("jarvisSceneId");
        JarvisPkgBean jarvisPkgBean;
        // hitType is optional and becomes an empty string when absent, whereas optString with a
        // null fallback returns null for a missing key, which lets abtestName and abtestType be
        // required.
        String hitType = sceneObj.optString("hitType");
        String abtestName = sceneObj.optString("abtestName", null);
        if (null == abtestName) {
            JarvisLog.e(LOG_TAG, "abtestName not exist for scene" + sceneName);
            return;
        }
        String abtestType = sceneObj.optString("abtestType", null);
        if (null == abtestType) {
            JarvisLog.e(LOG_TAG, "abtestType not exist for scene" + sceneName);
            return;
        }
        String hashSeed = sceneObj.optString("hashSeed");
        String bucketMode = sceneObj.optString("bucketMode");
        String totalBuckets = sceneObj.optString("totalBuckets", null);

        JSONObject appVersionObj = sceneObj.optJSONObject("appVersions");
        if (null == appVersionObj) {
            JarvisLog.e(LOG_TAG, "appVersions not exist for scene" + sceneName);
            return;
        }

        //将所有节点插入到新map以确定符合当前项目版本的所有solution
        //TreeMap 相对比HashMap的优势在于 可以自动排序，无需手动排序
        TreeMap<Long, String> matchVersions = new TreeMap<>();
        Iterator<String> versionNames = appVersionObj.keys();
        while (versionNames.hasNext()) {
            String versionName = versionNames.next();
            // Version keys that parse below 0 are skipped.
            long nVersion = ParseUtil.parseVersionToLong(versionName, -1);
            if (nVersion >= 0) {
                matchVersions.put(nVersion, versionName);
            }
        }

        //比较头尾的版本大小，剔除高于当前版本的配置（即只走当前版本或以前版本的配置）
        SortedMap<Long, String> remains = matchVersions.subMap(0L, false, nAppVersion, true);

        //如果没有符合的版本则返回
        if (remains.isEmpty()) {
            return;
        }

        //找到最就近当前版本的配置并查询该配置下所有的解决方案
        JSONArray solutionArray = appVersionObj.optJSONArray(remains.get(remains.lastKey()));
        //如果没有solution则返回
        if (null == solutionArray || solutionArray.length() == 0) {
            return;
        }

        //确认是否在灰度实验内，获取bucketId
        String bucketId = BucketTestUtil.getBucketId(abtestName, abtestType, hashSeed, bucketMode, BucketTestUtil.getUtdid(), totalBuckets) + "";

        //依次判断scene中每个solution是否为灰度
        jarvisPkgBean = parsePkgBeanByRule(solutionArray, bucketId);
        // 如果规则中没有找到，则按照hitType来处理
        if (null == jarvisPkgBean) {
            jarvisPkgBean = parsePkgBeanByHitType(solutionArray, hitType, bucketId);
        }

        if (null != jarvisPkgBean) {
            /**
             * 从scene中继承下来的公共属性
             */
            jarvisPkgBean.sceneName = sceneName;
            jarvisPkgBean.abtestName = abtestName;
            jarvisPkgBean.abtestType = abtestType;
            jarvisPkgBean.hashSeed = hashSeed;
            jarvisPkgBean.bucketMode = bucketMode;
            jarvisPkgBean.totalBuckets = totalBuckets;
            //solution都作为resource的priority，先采用default（0）
            jarvisPkgBean.priority = sceneObj.optString("priority", "0");
            //solution都作为resource的async，先采用default（0）
            jarvisPkgBean.async = sceneObj.optString("async", "0");
            //新的dai使用此字段
            jarvisPkgBean.oldRes = sceneObj.optString("oldRes", "1");
            //sceneConfig 为上一级配置---送进来用由模型来处理
            jarvisPkgBean.sceneConfig = sceneObj.optJSONObject("sceneConfig");
            try {
                //如果没有ea1则新建一个
                if (null == jarvisPkgBean.ea1) {
                    jarvisPkgBean.ea1 = new JSONObject();
                }

                jarvisPkgBean.ea1.put("jarvis_isBeta",jarvisPkgBean.isBeta + "");
                // 添加jarvis的version，方便后端分桶
                jarvisPkgBean.ea1.put("jarvis_version",JarvisEngine.getInstance().getAppVersion());

                jarvisPkgBean.ea1.put("jarvis_abtestId",bucketId);
                jarvisPkgBean.ea1.put("jarvis_abtestType",sceneObj.optString("abtestType"));
                jarvisPkgBean.ea1.put("jarvis_abtestName",sceneObj.optString("abtestName"));
                jarvisPkgBean.ea1.put("jarvis_sceneName",sceneName);

                if (null != sceneId && sceneId.length() > 0) {
                    jarvisPkgBean.ea1.put("jarvis_sceneId", sceneId);
                }

                // 将solution的ea1缓存起来，到时候上传数据的ea1增加此字段值
                DAIKVStoreage.putToMemory(jarvisPkgBean.taskName, JARVIS_SOLUTION_EA1_KEY , jarvisPkgBean.ea1.toString());


            } catch (Exception e) {
            }
            //将解析完的bean引用加入map中
            jvsPkgBeanMap.put(sceneName, jarvisPkgBean);
        }
    }

    /**
     * Parse pkg bean for rule type
     *
     * @param solutionArray
     * @return null if no pkg matches the rule
     */
    private JarvisPkgBean parsePkgBeanByRule(JSONArray solutionArray, String bucketId) {
        // Scans in array order and returns the first solution whose tppUIDABGrayRule matches;
        // solutions without a rule object are skipped. forceBeta is false, so the beta branch
        // still depends on the solution's own ratio.
        JarvisPkgBean jarvisPkgBean;
        for (int i = 0; i < solutionArray.length(); i++) {
            JSONObject sObj = solutionArray.optJSONObject(i);

            if (null == sObj) {
                JarvisLog.e(LOG_TAG, "Parse solution not a object");
                continue;
            }

            JSONObject ruleObj = sObj.optJSONObject("tppUIDABGrayRule");
            if (null == ruleObj) {
                JarvisLog.e(LOG_TAG, "No rule to match.");
                continue;
            }

            if (BucketTestUtil.isMatchTPPUserIdABGrayRule(ruleObj)) {
                jarvisPkgBean = parseJVSBean(sObj, bucketId, false);
                return jarvisPkgBean;
            }
        }
        return null;
    }

    /**
     * hitType decides the path. "auge" only ever examines the first object in the array: for [s0,
     * s1] where only s1's augeGroup matches, it returns null. "auge+abtest" skips solutions whose
     * augeGroup does not match, then applies the bucket check. "abtest" or any other value goes
     * straight to the bucket check.
     */
    private JarvisPkgBean parsePkgBeanByHitType(JSONArray solutionArray, String hitType, String bucketId) {
        JarvisPkgBean jarvisPkgBean = null;
        for (int i = 0; i < solutionArray.length(); i++) {
            JSONObject sObj = solutionArray.optJSONObject(i);

            if (null == sObj) {
                JarvisLog.e(LOG_TAG, "Parse solution not a object");
                continue;
            }

            //判断是否有auge命中
            if (null != hitType && hitType.equals("auge")) {
                String augeGroup = sObj.optString("augeGroup", null);
                if (null != augeGroup && AugeUtil.getAugeMatch(augeGroup)) {
                    //AUGE命中（可多个），并且命中solution之一
                    jarvisPkgBean = parseJVSBean(sObj, bucketId, false);
                    return jarvisPkgBean;
                } else {
                    //AUGE命中，但是solution都不是；
                    return null;
                }

            } else if (null != hitType && hitType.equals("auge+abtest")) {

                //判断是否有auge命中
                String augeGroup = sObj.optString("augeGroup", null);
                boolean isAugeMatch = null != augeGroup && AugeUtil.getAugeMatch(augeGroup);
                if (!isAugeMatch) {
                    continue;
                }
            } else if (null != hitType && hitType.equals("abtest")) {
                //ABTEST命中
            }

            // 必须先进入abtest的实验，才能判断具体命中哪个灰度策略。
            if (TextUtils.isEmpty(bucketId)) {
                return null;
            }
            //判断此solution是否为灰度实验solution
            String abtest = sObj.optString("abtest", null);

            if (TextUtils.isEmpty(abtest)) {
                JarvisLog.e(LOG_TAG, "Parse solution not have abtest field");
            } else {
                // abtest is a comma list compared exactly: "3,7,12" with bucketId "7" matches, but
                // "3, 7" does not, because the element is " 7" with a space.
                List<String> bucketTestList = Arrays.asList(abtest.split(","));
                if (bucketTestList.contains(bucketId)) {
                    jarvisPkgBean = parseJVSBean(sObj, bucketId, false);
                    return jarvisPkgBean;
                }
            }
        }
        return null;
    }

    /**
     * 解析 solution中的bean
     *
     * @param object
     * @param bucketId
     * @param forceBeta
     * @return
     */
    @Nullable
    public JarvisPkgBean parseJVSBean(JSONObject object, String bucketId, boolean forceBeta) {
        JarvisPkgBean jarvisPkgBean = new JarvisPkgBean();

        jarvisPkgBean.solutionName = object.optString("solutionName");
        //solution的可以被设置为扩展名，默认js
        jarvisPkgBean.type = object.optString("type", "js");
        jarvisPkgBean.beta = object.optJSONObject("beta");

        if (object.has("selected")) {
            jarvisPkgBean.isSelected = object.optBoolean("selected");
        }

        jarvisPkgBean.isBeta = false;
        jarvisPkgBean.hasBeta = false;
        if (null != jarvisPkgBean.beta) {
            try {
                jarvisPkgBean.hasBeta = true;
                // ratio is expected as two integers separated by a colon for isInBetaVersion. A
                // missing ratio yields "", and parseInt throws; the catch leaves hasBeta true and
                // isBeta false, even when forceBeta is true.
                String betaRatio = jarvisPkgBean.beta.optString("ratio");
                String[] split = betaRatio.split(":");
                boolean isInBetaVersion = BucketTestUtil.isInBetaVersion(Integer.parseInt(split[0]), Integer.parseInt(split[1]), jarvisPkgBean.beta.optString("version"));
                if (isInBetaVersion || forceBeta) {
                    jarvisPkgBean.isBeta = true;
                    object = jarvisPkgBean.beta;
                }
            } catch (Exception e) {
                //beta 失败无需处理
            }
        }

        try {
            jarvisPkgBean.ea1 = object.optJSONObject("ea1");
        } catch (Exception e) {
            //无ea1数据格式无需处理
        }

        jarvisPkgBean.url = object.optString("url");
        jarvisPkgBean.taskName = object.optString("taskName");
        jarvisPkgBean.mmd5 = object.optString("mmd5");
        jarvisPkgBean.version = object.optString("version");
        jarvisPkgBean.trigger = object.optString("trigger", "");
        jarvisPkgBean.cln = object.optString("cln", "");
        jarvisPkgBean.resource = getResourceObject(object);

        jarvisPkgBean.solutionConfig = object.optJSONObject("solutionConfig");
        jarvisPkgBean.mix = object.optJSONObject("mix");

        // Example: trigger [{"t":"jt","de":{...}}, A, B] becomes [A, B]. triggerId comes from the
        // first entry's de whether or not t is "jt": pgin ["p1"] and eid "e1" give "p1#e1". A
        // missing de throws NullPointerException after the rewrite, leaving triggerId unset. An
        // empty trigger fails in the JSONArray constructor and stays "".
        try {
            JSONArray jsonArray = new JSONArray(jarvisPkgBean.trigger);
            JSONObject jb1 = jsonArray.optJSONObject(0);
            if (jb1 != null) {
                if ("jt".equals(jb1.optString("t"))) {
                    JSONArray ja = new JSONArray();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        if (j != 0) {
                            ja.put(jsonArray.get(j));
                        }
                    }
                    jarvisPkgBean.trigger = ja.toString();
                }
                // pgin_xxx#eid_xxx
                JSONObject de = jb1.optJSONObject("de");
                JSONArray pgin = de.optJSONArray("pgin");
                if (pgin != null) {
                    jarvisPkgBean.triggerId = pgin.optString(0) + "#" + de.optString("eid");
                }

            }
        } catch (Exception e) {
            Log.e("jarvis", "good to parseDebug e " + e.getMessage());
            e.printStackTrace();
        }

        return jarvisPkgBean;
    }

    /**
     * Debug entries are flat: no version matching, bucket or beta. sceneName comes from the entry
     * itself, oldRes is fixed to "1", and priority and async are not set here.
     */
    public JarvisPkgBean parseDebugJVSBean(JSONObject object) {
        JarvisPkgBean jarvisPkgBean = new JarvisPkgBean();
        jarvisPkgBean.sceneName = object.optString("sceneName");
        jarvisPkgBean.solutionName = object.optString("solutionName");
        jarvisPkgBean.taskName = object.optString("taskName");
        jarvisPkgBean.url = object.optString("url");
        jarvisPkgBean.mmd5 = object.optString("mmd5");
        jarvisPkgBean.version = object.optString("version");
        jarvisPkgBean.type = object.optString("type");
        jarvisPkgBean.trigger = object.optString("trigger","");
        jarvisPkgBean.cln = object.optString("cln", "");
        // 对于调试模式
        jarvisPkgBean.oldRes = "1";
        jarvisPkgBean.solutionConfig = object.optJSONObject("solutionConfig");
        jarvisPkgBean.condition = object.optString("condition");
        jarvisPkgBean.mix = object.optJSONObject("mix");

        // A resource is kept only if it is an object containing furl; unlike getResourceObject, a
        // string name is not resolved.
        if (object.has("resource") && object.optJSONObject("resource") != null) {
            jarvisPkgBean.resource = object.optJSONObject("resource");
            if (!jarvisPkgBean.resource.has("furl")) {
                jarvisPkgBean.resource = null;
            }
        } else {
            jarvisPkgBean.resource = null;
        }

        // Unlike parseJVSBean, triggerId is set only when the first entry has t "jt". A null first
        // entry, or a missing de or pgin, throws NullPointerException, which is caught and logged,
        // leaving triggerId unset.
        try {
            JSONArray jsonArray = new JSONArray(jarvisPkgBean.trigger);
            JSONObject jb1 = jsonArray.optJSONObject(0);
            boolean jtTrigger = false;
            if ("jt".equals(jb1.optString("t"))) {
                jtTrigger = true;
                JSONArray ja = new JSONArray();
                for (int j = 0; j < jsonArray.length(); j++) {
                    if (j != 0) {
                        ja.put(jsonArray.get(j));
                    }
                }
                jarvisPkgBean.trigger = ja.toString();
            }
            // pgin_xxx#eid_xxx
            JSONObject de = jb1.optJSONObject("de");
            JSONArray pgin = de.optJSONArray("pgin");
            String pgseg = pgin.optString(0);

            String eid = de.optString("eid");
            if (jtTrigger) {
                jarvisPkgBean.triggerId = pgseg + "#" + eid;
            }

        } catch (Exception e) {
            Log.e("jarvis", "good to parseDebug e " + e.getMessage());
        }

        return jarvisPkgBean;
    }

    @Override
    public List<String> getTriggerIdList() {
        // Returns the live list itself; updatePythonEngine adds to it and this class never removes
        // entries.
        return mTriggerIdList;
    }

    @Override
    public Map<String, String> getTriggerToModelName() {
        return mTriggerToModelName;
    }

    /**
     * An object resource is kept only if it has furl. A string is treated as a resource name,
     * looked up in the config and parsed, and a parse failure gives null. Any other type, or a
     * missing key, gives null.
     */
    private JSONObject getResourceObject(JSONObject object) {
        JSONObject resource = null;
        if (object.has("resource")) {
            Object opt = object.opt("resource");
            if (opt instanceof JSONObject && object.optJSONObject("resource") != null) {
                JSONObject object1 = object.optJSONObject("resource");
                if (object1.has("furl")) {
                    resource = object1;
                }
            } else if (opt instanceof String && object.optString("resource") != null) {
                // This branch calls getOrangeConfig() without a null check, so it needs a config
                // to be present; reCheckPkgInfo returns earlier when there is none.
                IOrangeConfig orangeConfig = JarvisCoreManager.getInstance().getOrangeConfig();
                String resourceByName = orangeConfig.getResourceByName(object.optString("resource"));
                try {
                    resource = new JSONObject(resourceByName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return resource;
    }

    @Override
    public Map<String, String> sceneModelVersion(String sceneName) {
        try {
            // An unknown scene or missing versions throws NullPointerException, which is caught,
            // and the method returns null. A null resource also returns null. Example: resource
            // {"versions":{"m1":"5"}} yields {m1=5}.
            JSONObject jsonObject = mSceneValidMap.get(sceneName).resource;
            if (jsonObject == null) {
                return null;
            }
            Map<String, String> nodes = new HashMap<>();
            JSONObject versionNode = jsonObject.optJSONObject("versions");

            Iterator<String> modelNames = versionNode.keys();
            while (modelNames.hasNext()) {
                String modelName = modelNames.next();
                nodes.put(modelName, versionNode.getString(modelName));
            }
            return nodes;
        } catch (Throwable e) {
            //ignore
        }
        return null;
    }

    @Override
    public JarvisPkgBean getRegisterBeanForTriggerId(String triggerId) {
        // Linear scan over the current map snapshot; returns the first bean with an equal
        // triggerId in map iteration order, or null.
        for (Map.Entry<String, JarvisPkgBean> entry : mSceneValidMap.entrySet()) {
            JarvisPkgBean pkgBean = entry.getValue();
            if (pkgBean.triggerId != null && pkgBean.triggerId.equals(triggerId)) {
                return pkgBean;
            }
        }
        return null;
    }

    @Override
    public void addDebugConfigs(String debugConfigs) {
        JarvisLog.inf(LOG_TAG,"addDebugConfigs: " + debugConfigs);

        // 重置配置信息
        reCheckPkgInfoWithDebug(debugConfigs);
    }

    public JarvisCrashCaughtListener getCrashCaughtListener() {
        return mCrashCaughtListener;
    }

    /**
     * Returns the live map, so changes made by callers alter what later refreshes merge in.
     */
    public Map<String, JarvisPkgBean> getDebugPkgs() {
        return mDebugPkgs;
    }

    /**
     * Returns the live list that covertToEngineJson compares against when unregistering.
     */
    public List<String> getPythonJobList() {
        return mPythonJobList;
    }

}
