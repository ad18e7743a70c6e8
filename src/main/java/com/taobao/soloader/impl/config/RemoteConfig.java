/*
 * Answers key lookups from the remote config group "so_loader_group", falling back to values
 * stored in the "sp_soLoader" SharedPreferences and then to the caller's default. An update
 * listener copies each key in keys_to_save into preferences. When the app version differs from the
 * stored one, the saved names and update data are cleared and the old version's cache folder is
 * queued for deletion. The stored update JSON is then replayed: it is checked for hasUpdate,
 * rollback and a matching baseVersion, and each patch becomes an HTTP or zip source that is
 * prepared. The result keeps the highest patch version for each so name.
 */
package com.taobao.soloader.impl.config;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.soloader.ConfigManager;
import com.taobao.soloader.LogUtils;
import com.taobao.soloader.Monitor;
import com.taobao.soloader.SoLoaderConstants;
import com.taobao.soloader.SoLoaderUtils;
import com.taobao.soloader.SoSource;
import com.taobao.soloader.impl.sosource.HttpSoSource;
import com.taobao.soloader.impl.sosource.HttpZipSoSource;
import com.taobao.soloader.object.Config;
import com.taobao.soloader.object.PatchObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteConfig extends Config {

    /**
     * Stays null when constructed with a null app; then savedValue returns defaults and save does
     * nothing.
     */
    private Application mApp = null;

    private SharedPreferences mSp = null;

    private OrangeConfig mOrangeConfig = null;

    public RemoteConfig(Application app) {
        do {
            if (app == null) {
                break;
            }
            mApp = app;
            ensureSp();

            String[] groups = {"so_loader_group"};
            // Runs before the listener is registered, so a version-change purge happens before any
            // remote values are copied into preferences.
            checkLocalConfig();
            try {
                mOrangeConfig = OrangeConfig.getInstance();
                if (mOrangeConfig == null) {
                    break;
                }
                mOrangeConfig.registerListener(groups, new OConfigListener() {
                    @Override
                    public void onConfigUpdate(String groupName, Map<String, String> configs) {
                        // Updates for other groups are ignored.
                        if (!"so_loader_group".equals(groupName)) {
                            return;
                        }
                        for (String key : SoLoaderConstants.keys_to_save) {
                            transformRemoteConfigToLocal(key);
                        }
                    }
                }, true);
            } catch (Throwable e) {
                LogUtils.throwAble(e);
            }
        } while (false);
    }

    private void checkLocalConfig() {
        do {
            // On first run the stored version is "" and differs from any non-empty app version, so
            // purge runs with "". The path then becomes the dir_soLoader folder itself.
            String preAppVersion = savedValue("preAppVersion", "");
            if (!TextUtils.equals(preAppVersion, ConfigManager.getInstance().getAppVersion())) {
                purge(preAppVersion);
            }
        } while (false);
    }

    private void purge(String preAppVersion) {
        String soCacheDir = ConfigManager.getInstance().getCacheDir();
        String soDirPath = "dir_soLoader" + File.separator + preAppVersion;
        do {
            // The new version is stored first and unconditionally, so the purge happens once per
            // version change even when no folder exists.
            save("preAppVersion", ConfigManager.getInstance().getAppVersion());
            save("names", "");
            save("so_loader_update_data", "");
            if (TextUtils.isEmpty(soCacheDir) || TextUtils.isEmpty(soDirPath)) {
                break;
            }
            LogUtils.d("soLoader purge " + preAppVersion);
            final File file = new File(soCacheDir, soDirPath);
            if (!file.exists()) {
                break;
            }
            // Deletion is handed to ConfigManager.Post instead of being done inline.
            ConfigManager.getInstance().Post(new Runnable() {
                @Override
                public void run() {
                    SoLoaderUtils.deleteDir(file);
                }
            });
        } while (false);
    }

    public void transformRemoteConfigToLocal(String key) {
        do {
            if (mOrangeConfig == null) {
                break;
            }
            // Each key passed in needs an entry in defaultValueMap.
            String savedValue = savedValue(key, defaultValueMap.get(key).defaultValue);
            String value = mOrangeConfig.getConfig("so_loader_group", key, savedValue);
            // Unchanged values cause no save and no side effects.
            if (TextUtils.equals(value, savedValue)) {
                break;
            }
            if ("if_has_wait_time".equals(key)) {
                // Falls back to 100 when the remote value is not a number; this key is passed to
                // updateLoadSoWaitTime and is not written to preferences in this branch.
                long waitTime = 100;
                try {
                    waitTime = Long.parseLong(value);
                } catch (Throwable e) {
                    LogUtils.throwAble(e);
                }
                updateLoadSoWaitTime(waitTime);
            } else {
                if ("switch".equals(key)) {
                    // switching from off to on needs a fresh init
                    if ("false".equals(savedValue) && "true".equals(value)) {
                        // Compared against the saved value, so reInit runs only on an exact
                        // "false" to "true" change, before the new value is saved.
                        ConfigManager.getInstance().reInit();
                    }
                    LogUtils.e("soLoader set  switch " + value);
                }
                save(key, value);
            }
        } while (false);
    }

    public String savedValue(String key, String defaultValue) {
        ensureSp();
        if (mSp == null) {
            return defaultValue;
        }
        return mSp.getString(key, defaultValue);
    }

    @Override
    public String get(String key, String defaultValue) {
        // The remote value wins; the stored value is the fallback, then the default.
        String save = savedValue(key, defaultValue);
        if (mOrangeConfig == null) {
            return save;
        }
        return mOrangeConfig.getConfig("so_loader_group", key, save);
    }

    @Override
    public synchronized void save(String key, String value) {
        do {
            ensureSp();
            if (mSp == null) {
                break;
            }
            SharedPreferences.Editor editor = mSp.edit();
            editor.putString(key, value);
            editor.commit();
        } while (false);
    }

    /**
     * Lazily opens preferences; stays null while mApp is null.
     */
    private void ensureSp() {
        do {
            if (mSp != null) {
                break;
            }
            if (mApp != null) {
                mSp = mApp.getSharedPreferences("sp_soLoader", Context.MODE_PRIVATE);
            }
        } while (false);
    }

    /**
     * Returns null when the patch is invalid, its URL ends in neither "zip" nor "so", or the
     * prepared source is not ready. A zip source is expanded into the so sources it holds. The
     * suffix check has no dot, so "lib.so" and "pack.zip" both match.
     */
    private List<SoSource> processSingleSoPatch(PatchObject patchObject) {
        do {
            if (!SoLoaderUtils.patchObjectValid(patchObject)) {
                break;
            }
            SoSource sosource = null;
            do {
                if (patchObject.downloadUrl.endsWith("zip")) {
                    sosource = new HttpZipSoSource(patchObject);
                    break;
                }
                if (patchObject.downloadUrl.endsWith("so")) {
                    sosource = new HttpSoSource(patchObject);
                    break;
                }
                // A copy is taken so the shared error constant's message is not changed.
                SoLoaderConstants.SoLoaderError error = SoLoaderConstants.INVALID_DOWNLOAD_URL.copy();
                error.msg = error.msg + patchObject.downloadUrl;
                Monitor.CommitError(error, null);
            } while (false);
            if (sosource == null) {
                break;
            }
            final SoSource finalSource = sosource;
            // prepareSo runs through calTime under the label "prepareSo".
            SoLoaderUtils.calTime(new Runnable() {
                @Override
                public void run() {
                    finalSource.prepareSo();
                }
            }, "prepareSo");
            if (!sosource.ready()) {
                break;
            }
            List<SoSource> soList = new ArrayList<SoSource>();
            if (sosource instanceof HttpZipSoSource) {
                soList.addAll(((HttpZipSoSource) sosource).getSoList());
            } else {
                soList.add(sosource);
            }
            return soList;
        } while (false);
        return null;
    }

    /**
     * Returns null for missing data, hasUpdate not "true", no patch, a base version mismatch or an
     * empty list, and an empty map for a rollback. The update JSON and the names are saved only
     * when the loop runs, even if every patch fails.
     */
    public Map<String, SoSource> prepareSoSourceMap(JSONObject input) {
        Map<String, SoSource> result = null;
        do {
            result = null;
            if (input == null) {
                break;
            }
            JSONObject data = input.getJSONObject("data");
            if (data == null) {
                break;
            }
            String update = data.getString("hasUpdate");
            if (TextUtils.isEmpty(update) || !"true".equals(update)) {
                break;
            }
            JSONObject patch = data.getJSONObject("sopatch");
            if (patch == null) {
                break;
            }
            if ("true".equals(patch.getString("rollback"))) {
                LogUtils.log_test("rollback");
                result = new HashMap<String, SoSource>();
                break;
            }
            String baseVersion = patch.getString("baseVersion");
            // baseVersion must equal the current app version exactly, or nothing is loaded.
            if (TextUtils.isEmpty(baseVersion) || !TextUtils.equals(baseVersion, ConfigManager.getInstance().getAppVersion())) {
                LogUtils.log_test("appVersion is not equal baseVersion : " + baseVersion + " currentAppVersion :" + ConfigManager.getInstance().getAppVersion());
                result = null;
                break;
            }
            JSONArray soList = patch.getJSONArray("solist");
            if (soList == null || soList.isEmpty()) {
                break;
            }
            List<PatchObject> patchObjectList = PatchObject.create(baseVersion, soList);
            if (patchObjectList == null || patchObjectList.isEmpty()) {
                break;
            }
            result = new HashMap<String, SoSource>();
            for (int i = 0; i < patchObjectList.size(); i++) {
                List<SoSource> soList0 = processSingleSoPatch(patchObjectList.get(i));
                if (soList0 == null) {
                    continue;
                }
                for (SoSource r : soList0) {
                    do {
                        String soName = r.soName();
                        boolean needPut = false;
                        do {
                            // Keeps the higher patch version per so name: versions 3 then 5 give
                            // 5, while 5 then 5 keeps the first. A null entry is replaced.
                            if (result.containsKey(soName)) {
                                SoSource temp = result.get(soName);
                                if (temp != null && SoLoaderUtils.getLong(temp.getPatchVersion()) >= SoLoaderUtils.getLong(r.getPatchVersion())) {
                                    break;
                                } else {
                                    needPut = true;
                                    break;
                                }
                            }
                            needPut = true;
                        } while (false);
                        if (!needPut) {
                            break;
                        }
                        result.put(soName, r);
                    } while (false);
                }

            }
            // Storing the raw input lets the no-argument prepareSoSourceMap replay it on later
            // starts.
            save("so_loader_update_data", JSON.toJSONString(input));
            save("names", SoLoaderUtils.listToSoNames(new ArrayList<String>(result.keySet())));
        } while (false);
        return result;
    }

    /**
     * Any parse or processing exception is logged and yields null.
     */
    private Map<String, SoSource> prepareSoSourceMap(String jsonData) {
        Map<String, SoSource> result = null;
        do {
            try {
                JSONObject o = JSON.parseObject(jsonData);
                result = prepareSoSourceMap(o);
            } catch (Throwable e) {
                LogUtils.throwAble(e);
            }
        } while (false);
        return result;
    }

    @Override
    public Map<String, SoSource> prepareSoSourceMap() {
        // Replays the last stored update data; "" when none was saved.
        return prepareSoSourceMap(savedValue("so_loader_update_data", ""));
    }

    /**
     * Reads a fixed test file line by line, adding a newline after each line. Non-empty content is
     * passed to ConfigManager.processUpdateData. A read error is printed, and whatever was read
     * before it is still used.
     */
    public void testConfig() {
        do {
            File file = new File("/data/local/tmp/dir_soLoader/.so_loader_test_remote.json");
            if (!file.exists()) {
                break;
            }
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = null;
            try {

                FileInputStream in = new FileInputStream(file);
                reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append('\n');
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            String content = sb.toString();
            do {
                if (TextUtils.isEmpty(content)) {
                    break;
                }
                ConfigManager.getInstance().processUpdateData(content);
            } while (false);
        } while (false);
    }

    @Override
    public boolean enabled() {
        // Always enabled, unlike LocalConfig.
        return true;
    }
}
