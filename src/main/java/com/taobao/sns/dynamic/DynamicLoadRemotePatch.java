/*
 * Keeps code patches, stored as APK files in the app cache's "dynamic" folder, in line with a
 * remote patch platform and the config center, loading each valid one through a class loader and
 * calling its entry class. processPatch works on an IO thread: it first loads or deletes each
 * local APK according to its stored MD5 and version-code range, then asks the patch platform
 * whether a newer patch version exists. A positive answer in result triggers a config-center fetch
 * of "dynamic_patch". resultNotify parses that fetch into mDownPatchMap, then on an IO thread
 * downloads missing or changed APKs and deletes local ones nobody claimed. Per-APK metadata lives
 * in SharedPreferences named "plugin_info" plus the name, and the last downloaded platform version
 * lives in "plugin_version".
 */
package com.taobao.sns.dynamic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.taobao.etao.configcenter.ConfigCenter;
import com.taobao.etao.configcenter.IConfigResultNotify;
import com.taobao.prometheus.ETLog;
import com.taobao.sns.dynamic.dao.DynamicPatchData;
import com.taobao.sns.dynamic.dao.DynamicPatchInfo;
import com.taobao.sns.dynamic.dao.DynamicUpdataResult;
import com.taobao.sns.dynamic.dao.DynamicUpdateDataModel;
import com.taobao.sns.dynamic.dao.LocalApkFile;
import com.taobao.sns.dynamic.util.DynamicUtil;
import com.taobao.sns.json.SafeJSONArray;
import com.taobao.sns.json.SafeJSONObject;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.CommonUtils;
import com.xs.dynamic.ExternalPackageInfo;
import com.xs.dynamic.ExternalPackageManager;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Acts as both the result callback of the update request and the config-center listener, so both
 * stages of the update flow arrive at this one instance and share the maps below.
 */
public class DynamicLoadRemotePatch implements IConfigResultNotify, RxMtopRequest.RxMtopResult<DynamicUpdataResult> {

    /**
     * Created on the first getInstance call; the private constructor is where the request callback
     * and the config-center listener get registered.
     */
    private static DynamicLoadRemotePatch sRemotePatch;

    public static String TAG = "DynamicLoadRemotePatch";

    /**
     * Keyed by patch name and filled only with patches whose config item range contains
     * mVersionCode; entries are only added or overwritten by name, never removed.
     */
    private Map<String, DynamicPatchData> mDownPatchMap = new HashMap<>();  //记录配置好的所有下载补丁信息
    /**
     * Keyed by the APK file name found in the cache folder; isChecked starts false, downPatch sets
     * it for patches still wanted, and delLocalInvalidApks deletes everything left false.
     */
    private Map<String, LocalApkFile> mLocalApkMap = new HashMap<>();   //记录本地所有的补丁信息

    private Map<String, DynamicPatchData> aboutToRemove = new HashMap<>();
    private DynamicUpdateDataModel mUpdateDataModel = new DynamicUpdateDataModel();
    /**
     * Version string reported by the patch platform; downPatch acts only on config patches whose
     * patchVersion equals it.
     */
    private String mPatchUpdateVersion;

    private Context mContext;
    /**
     * App version code compared against each patch's inclusive start and end range, both when
     * parsing config and when loading.
     */
    private int mVersionCode;


    private DynamicLoadRemotePatch() {
        mUpdateDataModel.setRxMtopResult(this);
        ConfigCenter.getInstance().addResultNotifier(this);
    }

    public static DynamicLoadRemotePatch getInstance() {
        if (sRemotePatch == null) {
            sRemotePatch = new DynamicLoadRemotePatch();
        }
        return sRemotePatch;
    }

    /**
     * Context and version code must be set before any step runs, since cache paths, preferences
     * and range checks all use them. Local loading runs before the query because
     * queryDynamicUpdateInfo picks the version to report from whether mLocalApkMap is empty.
     */
    public void processPatch(Context context) {
        mContext = context;
        mVersionCode = ConfigDataModel.getInstance().getVersionCode();

        //从缓存中读取所有的补丁包并加载
        //发请求获取当前补丁平台的最新更新信息
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                loadPatchLocal();
                queryDynamicUpdateInfo();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * 加载本地所有的补丁
     */
    private void loadPatchLocal() {
        String dir = mContext.getCacheDir().getAbsolutePath();
        File fileDir = new File(dir + "/dynamic");
        // listFiles returns null when the folder does not exist, which the check below treats as
        // having no local patches.
        File[] patchs = fileDir.listFiles();
        if (patchs != null) {
            for (File f : patchs) {
                String name = f.getName();
                int lastIndex = name.lastIndexOf(".apk");
                if (lastIndex >= 0 && lastIndex < name.length()) {
                    // Metadata written by recordApk is looked up by the full file name. Missing
                    // values default to empty strings and 0, so with start and end both 0 the
                    // range check fails for any positive version code and the file is deleted.
                    SharedPreferences sp = mContext.getSharedPreferences("plugin_info" + name, Context.MODE_PRIVATE);
                    String entrance = sp.getString("plugin_entrance", "");
                    String md5 = sp.getString("plugin_md5", "");
                    int startVersion = sp.getInt("plugin_start", 0);
                    int endVersion = sp.getInt("plugin_end", 0);
                    String path = f.getAbsolutePath();

                    // Registered as unchecked before loading; only downPatch can later mark it as
                    // still wanted.
                    mLocalApkMap.put(name, new LocalApkFile(f, false));
                    loadOrDel(md5, path, entrance, f, name, startVersion, endVersion);
                }
            }
        }
    }

    /**
     * 查询当前离线补丁的最新更新信息
     */
    private void queryDynamicUpdateInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("apiLevel", String.valueOf(Build.VERSION.SDK_INT));
        params.put("identifier", "etao_dynamic_update");//补丁更新标识
        params.put("name", "10006806");//补丁模块id
        String appVersion = ConfigDataModel.getInstance().getVersionName();
        //拿到的版本用以判断是否需要更新
        if (mLocalApkMap.size() > 0) {  //若当前已存在补丁，以补丁版本为依据。否则，以安装包版本为依据
            SharedPreferences sp = mContext.getSharedPreferences("plugin_version",Context.MODE_PRIVATE);
            String lastVersion = sp.getString("plugin_last_load_version", "0");
            String moduleVersion = ConfigDataModel.getInstance().getVersionName();
            //取大值
            if (compareVersion(lastVersion, moduleVersion) > 0) {
                appVersion = lastVersion;
            } else {
                appVersion = moduleVersion;
            }
        }
        params.put("appVersion", appVersion);//模块版本

        mUpdateDataModel.appendParam(params);
        // The response comes back in result through the RxMtopResult set in the constructor.
        mUpdateDataModel.sendRequest(this);
    }

    /**
     * 动态补丁平台查询到了最新离线补丁数据
     */
    @Override
    public void result(RxMtopResponse<DynamicUpdataResult> response) {
        // Only a successful response that reports an update records the version and asks the
        // config center for "dynamic_patch"; that answer arrives in resultNotify.
        if (response.isReqSuccess
                && response.result.hasUpdate) {
            //表明接口查询到了最新数据，需要下载补丁包
            mPatchUpdateVersion = response.result.version;  //记录下当前服务端补丁平台最新版本
            AutoUserTrack.sendCustomUT("Page_Plugin","updateResult","versionToUpdate",mPatchUpdateVersion);
            //尝试获取配置中心dynamic_patch数据
            ConfigCenter.getInstance().getConfigResult("dynamic_patch",false,true);
        }
    }

    /**
     * 获取到最新配置中心补丁数据
     */
    @Override
    public void resultNotify(Map<String, String> configResult) {
        // Parsing runs on the calling thread, so mDownPatchMap is filled before the IO task reads
        // it. Deleting follows downloading because downPatch is what sets isChecked on local APKs
        // that are still wanted.
        getDownloadPath(configResult);  //取到最新补丁信息并判断补丁有效性，生成mDownPatchMap
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                downPatch();  //下载补丁包
                delLocalInvalidApks();  //删除无用补丁包
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * 解析配置中心补丁数据
     */
    public void getDownloadPath(Map<String, String> configResult) {
        // A null map becomes an empty string, which the overload below reports as ConfigEmpty
        // before returning.
        String configData = "";
        if (configResult != null) {
            configData = configResult.get("dynamic_patch");
        }
        getDownloadPath(configData);
    }

    /**
     * 解析配置中心补丁数据并写入mDownPatchMap
     */
    public void getDownloadPath(String configData) {
        if (TextUtils.isEmpty(configData)) {
            AutoUserTrack.sendCustomUT("Page_Plugin","Error","getDownloadPath","ConfigEmpty");
            return;
        }
        try {
            // Expected shape is an object with a "dynamicPatch" array whose items hold
            // startVersion, endVersion and a "patch" array. Any exception stops the remaining
            // items and is reported as ConfigCrash; patches already added stay in the map.
            SafeJSONObject jsonObj = new SafeJSONObject(configData);
            SafeJSONArray dataArray = jsonObj.optJSONArray("dynamicPatch");
            for (int i = 0; i < dataArray.length(); i++) {
                SafeJSONObject itemObj = dataArray.optJSONObject(i);
                int startVersion = itemObj.optInt("startVersion");
                int endVersion = itemObj.optInt("endVersion");

                // Both bounds are inclusive: with version code 105, an item for 100 to 110 is
                // used, while one for 100 to 104 is only reported as ErrorVersionCode.
                if (mVersionCode >= startVersion && mVersionCode <= endVersion) {///获取满足条件的name下载地址
                    SafeJSONArray patchArray = itemObj.optJSONArray("patch");

                    for (int j = 0; j < patchArray.length(); j++) {
                        DynamicPatchData dynamicPatchData = new DynamicPatchData(patchArray.optJSONObject(j), startVersion, endVersion);
                        // A later patch with the same name replaces an earlier one. Its metadata
                        // is also saved now so the next startup's loadPatchLocal can check and
                        // load the file without the config.
                        mDownPatchMap.put(dynamicPatchData.name, dynamicPatchData);

                        recordApk(dynamicPatchData, startVersion, endVersion);
                    }
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("start",String.valueOf(startVersion));
                    map.put("end",String.valueOf(endVersion));
                    map.put("versionCode",String.valueOf(mVersionCode));
                    AutoUserTrack.sendCustomUT("Page_Plugin","ErrorVersionCode",map);
                }
            }
        } catch (Exception e) {
            AutoUserTrack.sendCustomUT("Page_Plugin","Error","getDownloadPath","ConfigCrash");
            ETLog.loge(TAG, "getDownloadPath_crash", e);
        }
    }

    private void downPatch() {
        //遍历当前要下载的补丁，根据不同情况处理
        for (Map.Entry<String, DynamicPatchData> entry : mDownPatchMap.entrySet()) {
            DynamicPatchData dynamicPatchData = entry.getValue();
            // A config patch built for another platform version is reported and skipped, which
            // leaves a local file of that name unchecked, so delLocalInvalidApks removes it
            // afterward.
            if (!TextUtils.equals(mPatchUpdateVersion, dynamicPatchData.patchVersion)) {
                Map<String, String> args = new HashMap<>();
                args.put("mtlPatch", mPatchUpdateVersion);
                args.put("configPatch", dynamicPatchData.patchVersion);
                AutoUserTrack.sendCustomUT("Page_Plugin", "ErrorMtl", args);
                continue;
            }

            LocalApkFile localApk = mLocalApkMap.get(dynamicPatchData.name);
            // Downloads when no local file has this name or the local file's MD5 differs from the
            // config value.
            if (localApk == null || !DynamicUtil.checkMD5(dynamicPatchData.md5, localApk.file.getAbsolutePath())) {   ///检测本地无该插件或md5不一致则下载并尝试加载
                DynamicPatchInfo patchInfo = DynamicDownload.download(mContext, dynamicPatchData.downloadUrl, dynamicPatchData.name);
                AutoUserTrack.sendCustomUT("Page_Plugin","download","apkName",dynamicPatchData.name);
                // On success the local entry is marked as kept, the platform version is saved for
                // the next query, and the new file goes through loadOrDel. A failed download
                // leaves an existing local entry unchecked, so it is deleted afterward.
                if (patchInfo != null) {
                    if (localApk != null) {
                        localApk.isChecked = true;
                    }
                    recordVersion(mPatchUpdateVersion);
                    loadOrDel(dynamicPatchData, patchInfo);
                } else {
                    AutoUserTrack.sendCustomUT("Page_Plugin","Error","download","patchInfoNull");
                }
            } else {
                // The local file already matches and was handled at startup by loadPatchLocal, so
                // it only needs marking as wanted.
                mLocalApkMap.get(dynamicPatchData.name).isChecked = true;   //无需下载补丁，仅需要更新当前已存在补丁的检查状态
                AutoUserTrack.sendCustomUT("Page_Plugin","del","apkName",dynamicPatchData.name);
            }
        }
    }

    /**
     * 删除无效补丁
     */
    private void delLocalInvalidApks() {
        // Deletes each APK found at startup that no listed patch claimed, along with its
        // preference file.
        for (Map.Entry<String, LocalApkFile> entry : mLocalApkMap.entrySet()) {
            if (!entry.getValue().isChecked) {
                delPatch(entry.getValue().file, entry.getKey());
            }
        }
    }

    /**
     * 检查补丁md5和版本代码区间
     */
    private boolean checkLoad(String md5, String path, int startVersion, int endVersion) {
        // Both checks are always computed so the log line shows which one failed.
        boolean vFlag = mVersionCode >= startVersion && mVersionCode <= endVersion;
        boolean md5Flag = DynamicUtil.checkMD5(md5, path);
        boolean flag = vFlag && md5Flag;
        if (!flag) {
            ETLog.loge(TAG,"checkLoad","version: " + String.valueOf(vFlag),"md5: " + String.valueOf(md5Flag));
        }
        return flag;
    }

    /**
     * 查看补丁md5一致则加载补丁，不一致则删除补丁
     */
    private boolean loadOrDel(DynamicPatchData dynamicPatchData, DynamicPatchInfo patchInfo) {
        return loadOrDel(dynamicPatchData.md5, patchInfo.path, dynamicPatchData.entrance, patchInfo.file, dynamicPatchData.name,
                dynamicPatchData.startAppVersion, dynamicPatchData.endAppVersion);
    }

    private boolean loadOrDel(String md5, String path, String entrance, File file, String name, int startVersion, int endVersion) {
        // A failing file is removed along with its metadata, so it is not tried again on the next
        // startup.
        if (checkLoad(md5, path, startVersion, endVersion)) {
            loadPatch(path, entrance);
            return true;
        } else {
            delPatch(file, name);
            AutoUserTrack.sendCustomUT("Page_Plugin","Error","loadOrDel","false");
        }
        return false;
    }

    private boolean loadPatch(String path, String entrance) {
        ExternalPackageInfo loadPackage = load(path);

        // An entrance class name is required; without it a loaded package stays unused and false
        // is returned.
        if (loadPackage != null && !TextUtils.isEmpty(entrance)) {
            inject(entrance, loadPackage.dexClassLoader);
            return true;
        } else {
            AutoUserTrack.sendCustomUT("Page_Plugin","Error","loadPatch","false");
            if (loadPackage == null) {
                ETLog.loge(TAG, "packageInfo_null");
            }
            if (TextUtils.isEmpty(entrance)) {
                ETLog.loge(TAG, "entrance_empty");
            }
        }
        return false;
    }



    private ExternalPackageInfo load(String path) {
        // An empty path yields null, which loadPatch reports as packageInfo_null.
        if (!TextUtils.isEmpty(path)) {
            return ExternalPackageManager.getInstance(mContext).loadApk(path);
        } else {
            ETLog.loge(TAG, "path_empty");
        }
        return null;
    }

    private void inject(String entrance, DexClassLoader loader) {
        try {
            // The entry class is loaded and initialized through the patch's own class loader. It
            // must declare init taking Context and a boxed Boolean; invoke passes the class as the
            // receiver, which is ignored when init is static.
            Class<?> aClass = Class.forName(entrance, true, loader);
            Method init = aClass.getDeclaredMethod("init", Context.class,Boolean.class);
            init.invoke(aClass, mContext,false);
        } catch (Exception e) {
            AutoUserTrack.sendCustomUT("Page_Plugin","Error","inject","crash");
            ETLog.loge(TAG, "injectCrash", e);
        }
    }

    private void delPatch(File file, String name) {
        // Does nothing unless both file and name are given; otherwise deletes the file and clears
        // the preference file recordApk wrote under that name.
        if(file !=null && !TextUtils.isEmpty(name)) {
            file.delete();
            SharedPreferences sp = mContext.getSharedPreferences("plugin_info" + name, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.clear().apply();
        }
    }

    /**
     * Read back by queryDynamicUpdateInfo when choosing the version to report.
     */
    private void recordVersion(String version) {
        SharedPreferences version_prefs = mContext.getSharedPreferences("plugin_version", Context.MODE_PRIVATE);
        SharedPreferences.Editor editText = version_prefs.edit();
        editText.putString("plugin_last_load_version", version);
        editText.apply();
    }

    /**
     * The start and end saved here are the enclosing config item's range, which loadPatchLocal
     * later rechecks against the version code.
     */
    private void recordApk(DynamicPatchData dynamicPatchData, int startVersion, int endVersion) {
        SharedPreferences sp = mContext.getSharedPreferences("plugin_info" + dynamicPatchData.name, Context.MODE_PRIVATE);
        String version = dynamicPatchData.patchVersion;
        String entrance = dynamicPatchData.entrance;
        String md5 = dynamicPatchData.md5;
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("plugin_last_version", version);
        edit.putString("plugin_entrance", entrance);
        edit.putString("plugin_md5", md5);
        edit.putInt("plugin_start", startVersion);
        edit.putInt("plugin_end", endVersion);
        edit.apply();
    }

    /**
     * Compares dot-separated numbers segment by segment and returns 1, -1 or 0. Extra trailing
     * segments only count when nonzero: "1.2" against "1.2.0" gives 0, against "1.2.1" gives -1,
     * and "1.10" against "1.9" gives 1 because 10 beats 9.
     */
    private int compareVersion(String v1, String v2) {
        String[] seg1 = v1.split("\\.");
        String[] seg2 = v2.split("\\.");
        int min = Math.min(seg1.length, seg2.length);
        for (int i = 0; i < min; i++) {
            int l1 = CommonUtils.getSafeIntValue(seg1[i]);
            int l2 = CommonUtils.getSafeIntValue(seg2[i]);
            if (l1 > l2) {
                return 1;
            } else if (l1 < l2) {
                return -1;
            }
        }
        if (seg1.length - seg2.length > 0) {
            for (int i = min; i < seg1.length; i++) {
                if (CommonUtils.getSafeIntValue(seg1[i]) > 0) {
                    return 1;
                }
            }
        }
        if (seg1.length - seg2.length < 0) {
            for (int i = min; i < seg2.length; i++) {
                if (CommonUtils.getSafeIntValue(seg2[i]) > 0) {
                    return -1;
                }
            }
        }
        return 0;
    }

}
