/*
 * Keeps the state of downloaded festival skins in memory and on disk. The state is an index of
 * cached SkinConfig objects keyed by skinCode and saved as JSON under "cached_skins", plus the
 * selected config and its parsed module data. One shared instance is used: init fills it on a
 * background AsyncTask, and afterwards getters such as getConfigValue, getCachedUrl and
 * getCachedSound answer from memory. Methods that change the index update the map and then rewrite
 * the saved JSON. updateTime is stamped on write, reload and selection, so it acts as a recency
 * mark that checkDiskSizeSync uses to evict the oldest skins.
 */
package com.taobao.android.festival.core;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.android.festival.FestivalSwitch;
import com.taobao.android.festival.common.SkinOperation;
import com.taobao.android.festival.skin.SkinConfig;
import com.taobao.android.festival.skin.SkinManager;
import com.taobao.android.festival.skin.callback.ICallbackContext;
import com.taobao.android.festival.utils.TrackUtils;
import com.taobao.android.festival.utils.VillageUtils;
import com.taobao.phenix.request.SchemeInfo;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkinStorager {
    public static final String TAG = "SkinStorage";
    /**
     * Cached skins keyed by skinCode; it stays null until init finds a saved index or a skin is
     * first written or reloaded.
     */
    public Map<String, SkinConfig> mCachedSkinsMap;
    public SkinConfig mCurrentSkinConfig;
    /**
     * Parsed data of the selected skin, mapping module name to a key/value map; it is filled from
     * the file cached under the skin's code.
     */
    public Map<String, Map<String, String>> mCurrentSkinData;
    private static SkinStorager mInstance;

    /**
     * Lazily creates the shared instance on first call with an unsynchronized null check.
     */
    public static SkinStorager getInstance() {
        if (mInstance == null) {
            mInstance = new SkinStorager();
        }

        return mInstance;
    }

    /**
     * When a valid config and non-empty data are already loaded, onInited fires synchronously on
     * the caller's thread. Otherwise InitTask loads from disk, and onFinish or onFailure later
     * fires on the main thread.
     */
    public void init(StoragerInitListener listener) {
        if (mCurrentSkinConfig != null && mCurrentSkinConfig.isValidConfig()
                && mCurrentSkinData != null && !mCurrentSkinData.isEmpty()) {
            if (listener != null) {
                listener.onInited();
            }
        } else {
            new InitTask(listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    public boolean hasCachedSkin() {
        return mCachedSkinsMap != null && !mCachedSkinsMap.isEmpty();
    }

    public Map<String, Map<String, String>> getCurrentSkinData() {
        return mCurrentSkinData;
    }

    public SkinConfig getCurrentSkinConfig() {
        return mCurrentSkinConfig;
    }

    public SkinConfig getSkinConfig(String skinId) {
        if (mCachedSkinsMap != null) {
            return mCachedSkinsMap.get(skinId);
        }
        return null;
    }

    public void updateCurrentSkin(Map<String, Map<String, String>> data) {
        mCurrentSkinData = data;
    }

    /**
     * Only checks that data is present, not which config it came from.
     */
    public boolean checkCurrentSkinValid() {
        return mCurrentSkinData != null && mCurrentSkinData.size() > 0;
    }

    /**
     * Returns null for an invalid config, a missing or empty cached file, or any read or parse
     * exception. Read and parse failures are also reported to TrackUtils.
     */
    public Map<String, Map<String, String>> loadCachedConfigSync(SkinConfig preloadConfig) {
        if(!preloadConfig.isValidConfig()) {
            return null;
        }
        Map<String, Map<String, String>> skinData = null;
        try {
            byte[] bytes = SkinCache.readFile(preloadConfig.skinCode);
            if(bytes != null && bytes.length > 0) {
                // The file is decoded with the platform default charset and parsed as a two-level
                // JSON object of string values.
                skinData = JSON.parseObject(new String(bytes), new TypeReference<Map<String, Map<String, String>>>(){});
            }
        } catch (Exception e) {
            Log.e(TAG, "load local skin config error!!!!!!!!!!!!!!");
            TrackUtils.Monitor.commitError(TrackUtils.ErrorType.READ_CACHE_ERROR, e.getMessage());
        }

        return skinData;
    }

    /**
     * Downloads the skin data again, replaces the cached file and re-registers the config under
     * its skinCode with a fresh updateTime. Returns null on an empty download or any exception.
     * The data is parsed before the cached file is replaced.
     */
    public Map<String, Map<String, String>> reloadSkinDataSync(SkinConfig preloadConfig) {
        Map<String, Map<String, String>> skinData = null;
        try {
            byte[] bytes = SkinDownloader.downloadSync(preloadConfig.skinUrl);
            if (bytes != null && bytes.length > 0) {
                skinData = JSON.parseObject(new String(bytes), new TypeReference<Map<String, Map<String, String>>>() {});
                SkinCache.deleteFile(preloadConfig.skinCode);
                SkinCache.updateFile(preloadConfig.skinCode, bytes);
                preloadConfig.updateTime = System.currentTimeMillis();
                if (mCachedSkinsMap == null) {
                    mCachedSkinsMap = new HashMap<>();
                }
                mCachedSkinsMap.put(preloadConfig.skinCode, preloadConfig);
                SkinCache.saveConfig("cached_skins", JSON.toJSONString(mCachedSkinsMap));
            }
        } catch (Exception e) {
            Log.e(TAG, "reloadSkinData error", e);
        }

        return skinData;
    }


    /**
     * Deletes the current skin's cached files and index entry, then blanks code and url on that
     * same config object. The saved current code is cleared and the village flag reset.
     */
    public void clearCurrentSkin() {
        clearCacheSync(mCurrentSkinConfig);
        if(mCurrentSkinConfig != null) {
            mCurrentSkinConfig.skinCode = null;
            mCurrentSkinConfig.skinUrl = null;
            SkinCache.saveConfig("current_skin_code", "");
            SkinCache.saveConfig("is_default_village_skin", "false");
        }
    }

    /**
     * Does nothing for a null or invalid config. File deletion errors are reported to TrackUtils
     * and swallowed, so the index entry is still removed and the index re-saved.
     */
    public void clearCacheSync(SkinConfig clearConfig) {
        if(clearConfig != null && clearConfig.isValidConfig()) {
            try {
                // Cached files are stored under both the url and the code, so both keys are
                // deleted.
                SkinCache.deleteFile(clearConfig.skinUrl);
                SkinCache.deleteFile(clearConfig.skinCode);
                if(!TextUtils.isEmpty(clearConfig.skinZipUrl)) {
                    SkinCache.deleteZipCache(clearConfig.skinCode);
                }
            } catch (Throwable e) {
                TrackUtils.Monitor.commitError(TrackUtils.ErrorType.CLEAR_CACHE_ERROR, e.getMessage());
            }
            if(mCachedSkinsMap != null && !mCachedSkinsMap.isEmpty()) {
                mCachedSkinsMap.remove(clearConfig.skinCode);
                SkinCache.saveConfig("cached_skins", JSON.toJSONString(mCachedSkinsMap));
            }
        }
    }

    /**
     * Selection succeeds only when the requested skinCode is already in the index. The stored
     * config object becomes current, not the one passed in, so the caller's other fields are
     * ignored.
     */
    public SkinOperation<Void> changeCurrentSkinSync(SkinConfig skinConfig) {
        SkinOperation<Void> operation = new SkinOperation<>();
        if (!hasCachedSkin()) {
            operation.setSuccess(false);
            operation.errorMsg = "NoDownloadedSkin";
            return operation;
        }

        SkinConfig cachedConfig = getSkinConfig(skinConfig.skinCode);
        if (cachedConfig != null) {
            mCurrentSkinConfig = cachedConfig;
            SkinCache.saveConfig("current_skin_code", mCurrentSkinConfig.skinCode);
            // Refreshing updateTime and re-saving the index marks the selected skin as most
            // recently used, which keeps it at the front of checkDiskSizeSync's order.
            mCurrentSkinConfig.updateTime = System.currentTimeMillis();
            SkinCache.saveConfig("cached_skins", JSON.toJSONString(mCachedSkinsMap));

            mCurrentSkinData = loadCachedConfigSync(mCurrentSkinConfig);
            if(mCurrentSkinData != null) {
                operation.setSuccess(true);
            } else {
                operation.setSuccess(false);
                operation.errorMsg = "NoSkinConfigFile";
                // When the data file cannot be read, the skin's files and index entry are dropped
                // and the operation reports NoSkinConfigFile.
                clearCacheSync(mCurrentSkinConfig);
            }
        } else {
            operation.setSuccess(false);
            operation.errorMsg = "NoDownloadedSkin";
        }

        return operation;
    }


    /**
     * Only the selection is dropped; cached skins and their files stay on disk and in the index
     * for a later changeCurrentSkinSync.
     */
    public void returnToDefaultSkin() {
        mCurrentSkinConfig = null;
        mCurrentSkinData = null;
        SkinCache.saveConfig("current_skin_code", "");
        SkinCache.saveConfig("is_default_village_skin", "false");
    }

    /**
     * The config comes from FestivalSwitch, with VillageUtils' default used when that config is
     * invalid. If both are invalid, nothing happens and no callback fires. Otherwise the skin is
     * downloaded, then set as current through SkinManager.
     */
    public void returnToDefaultVillageSkin(final Context context, final ICallbackContext callbackContext, final String callbackParams) {
        SkinConfig villageSkinConfig = SkinConfig.Factory.newInstance(FestivalSwitch.getCunSkinCode(), FestivalSwitch.getCunSkinUrl(), FestivalSwitch.getCunSkinZipUrl());
        if(!villageSkinConfig.isValidConfig()) {
            villageSkinConfig = VillageUtils.getDefaultVillageConfig();
        }

        final String code = villageSkinConfig.skinCode;
        if(villageSkinConfig.isValidConfig()) {
            final String params = JSON.toJSONString(villageSkinConfig);
            SkinManager.getInstance().downloadSkin(params, new ICallbackContext() {
                @Override
                public void onSuccess(String result) {
                    SkinManager.getInstance().setCurrentSkin(params, new ICallbackContext() {
                        @Override
                        public void onSuccess(String result) {
                            Log.i(TAG, "onSuccess: ");
                            // The code and village flag are saved only after setCurrentSkin
                            // succeeds, so a failed switch leaves the saved selection unchanged.
                            SkinCache.saveConfig("current_skin_code", code);
                            SkinCache.saveConfig("is_default_village_skin", "true");

                            if(callbackContext != null) {
                                callbackContext.onSuccess(callbackParams);
                            }

                            SkinManager.getInstance().notifySkinChange();
                        }

                        @Override
                        public void onError(String code, String errorType, String errorMsg) {
                            Log.i(TAG, "onError: ");
                            if(callbackContext != null) {
                                callbackContext.onError(callbackParams, errorType, errorMsg);
                            }
                        }

                        @Override
                        public Context getContext() {
                            return context;
                        }

                    });
                }

                @Override
                public void onError(String code, String errorType, String errorMsg) {
                    Log.i(TAG, "onError: ");
                    if(callbackContext != null) {
                        callbackContext.onError(callbackParams, errorType, errorMsg);
                    }
                }

                @Override
                public Context getContext() {
                    return context;
                }

            });
        }
    }

    /**
     * Evicts the least recently updated skins once the index holds at least maxSkinCount entries,
     * with a default limit of 5.
     */
    public void checkDiskSizeSync() {
        int maxSkinCount = FestivalSwitch.getMaxCacheSize(5);
        if(mCachedSkinsMap != null && mCachedSkinsMap.size() >= maxSkinCount) {
            List<SkinConfig> skinList = new ArrayList<>();
            skinList.addAll(mCachedSkinsMap.values());
            // Sorts newest updateTime first and puts null entries last, so walking from the end
            // visits nulls and then the oldest skins.
            Collections.sort(skinList, new Comparator<SkinConfig>() {
                @Override
                public int compare(SkinConfig skin1, SkinConfig skin2) {
                    if(skin1 == null && skin2 == null) {
                        return 0;
                    } else if(skin1 == null) {
                        return 1;
                    } else if(skin2 == null) {
                        return -1;
                    }

                    if(skin1.updateTime == skin2.updateTime) {
                        return 0;
                    } else if(skin1.updateTime < skin2.updateTime) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            });

            // Removal stops once the list drops below the limit, which leaves room for one new
            // skin. Example with limit 5 and 6 cached skins: remove the oldest (5 left, still at
            // least 5), remove the next (4 left), then stop.
            for(int i = skinList.size() - 1; i >= 0; i--) {
                if(skinList.size() < maxSkinCount) {
                    break;
                }
                SkinConfig clearSkinConfig = skinList.get(i);
                // The current skin is never evicted. It stays in the list, so the count does not
                // drop and the loop moves on to the next older entry.
                if(mCurrentSkinConfig != clearSkinConfig){
                    if(clearSkinConfig != null) {
                        clearCacheSync(clearSkinConfig);
                        // clearCacheSync skips invalid configs, so the entry is removed from the
                        // map here as well.
                        mCachedSkinsMap.remove(clearSkinConfig.skinCode);
                    }
                    skinList.remove(i);
                }
            }
        }
    }


    /**
     * Writes the bytes under the new skinCode, stamps updateTime and saves the index. An existing
     * entry with the same code is replaced. Any Throwable turns into a failed operation with
     * errorCode IO_ERROR.
     */
    public SkinOperation<Void> writeSkinConfigToCacheSync(SkinConfig newSkinConfig, byte[] dataBytes) {
        SkinOperation<Void> operation;
        try {
            SkinCache.updateFile(newSkinConfig.skinCode, dataBytes);

            newSkinConfig.updateTime = System.currentTimeMillis();
            if(mCachedSkinsMap == null) {
                mCachedSkinsMap = new HashMap<>();
            }

            mCachedSkinsMap.put(newSkinConfig.skinCode, newSkinConfig);
            SkinCache.saveConfig("cached_skins", JSON.toJSONString(mCachedSkinsMap));
            operation = new SkinOperation<>();
            operation.setSuccess(true);
        } catch (Throwable e) {
            Log.e("", "", e);
            TrackUtils.Monitor.commitError(TrackUtils.ErrorType.WRITE_CACHE_ERROR, e.getMessage());
            operation = new SkinOperation<>();
            operation.setSuccess(false);
            operation.errorMsg = "updateFile file error.";
            operation.errorCode = "IO_ERROR";
        }

        return operation;
    }

    /**
     * Returns true only when an entry with the same code exists and SkinConfig.equals accepts it.
     * A differing entry is treated as stale: its files and index entry are cleared and false is
     * returned.
     */
    public boolean checkCacheDataSync(SkinConfig skinConfig) {
        if(mCachedSkinsMap != null && !mCachedSkinsMap.isEmpty()) {
            SkinConfig matchConfig = mCachedSkinsMap.get(skinConfig.skinCode);
            if (matchConfig != null) {
                if (matchConfig.equals(skinConfig)) {
                    return true;
                } else {
                    clearCacheSync(matchConfig);
                }
            } else {
                return false;
            }
        }

        return false;
    }

    public Map<String, String> getModuleConfig(String moduleName) {
        if(mCurrentSkinData != null && !mCurrentSkinData.isEmpty()) {
            return mCurrentSkinData.get(moduleName);
        }

        return null;
    }

    /**
     * Two-level lookup that returns null when there is no data, the module is missing or empty, or
     * the key is absent.
     */
    public String getConfigValue(String moduleName, String key) {
        if(mCurrentSkinData != null && !mCurrentSkinData.isEmpty()) {
            Map<String, String> moduleConfig = mCurrentSkinData.get(moduleName);
            if(moduleConfig != null && !moduleConfig.isEmpty()) {
                Log.i(TAG, "module name: " + moduleName + ", key : " + key + ", value: " + moduleConfig.get(key));
                return moduleConfig.get(key);
            }
        }

        return null;
    }

    /**
     * Only skins with a zip url have unpacked resources, so the others return null. The group and
     * identifier are appended directly to getSkinPath's result and the path gets a .png suffix.
     * Example: group "tab", identifier "home" gives getSkinPath(code) + "tab/home.png".
     */
    public String getCachedUrl(String groupName, String identifier) {
        if(mCurrentSkinConfig != null && !TextUtils.isEmpty(mCurrentSkinConfig.skinCode)
                && !TextUtils.isEmpty(mCurrentSkinConfig.skinZipUrl)) {
            String filePath = SkinCache.getSkinPath(mCurrentSkinConfig.skinCode) + groupName + File.separator + identifier + ".png";
            File file = new File(filePath);
            if(file.exists()) {
                // Existing files are returned wrapped by Phenix's SchemeInfo.wrapFile so the image
                // loader can read them.
                filePath = SchemeInfo.wrapFile(filePath);
                return filePath;
            }
        }

        return null;
    }
    /**
     * groupName is not used; the folder is getSkinPath(code) + "anim/" + sequenceName + "/".
     */
    public String getAnimResFolder(String groupName, String sequenceName) {
        return SkinCache.getSkinPath(mCurrentSkinConfig.skinCode) + "anim" + File.separator + sequenceName + File.separator;
    }

    public String getCachedSound(String groupName, final String key) {
        if(mCurrentSkinConfig != null && !TextUtils.isEmpty(mCurrentSkinConfig.skinCode)
                && !TextUtils.isEmpty(mCurrentSkinConfig.skinZipUrl)) {
            String filePath = SkinCache.getSkinPath(mCurrentSkinConfig.skinCode) + groupName;
            File folderFile = new File(filePath);
            if(folderFile.exists()) {
                // Matches by name prefix, so key "click" also matches "click.mp3" and
                // "clicked.wav". When several match, the first one returned by listFiles wins, and
                // File does not guarantee that order.
                File[] files = folderFile.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        if(pathname != null && pathname.getName().startsWith(key)) {
                            return true;
                        }
                        return false;
                    }
                });
                if(files.length > 0) {
                    return files[0].getAbsolutePath();
                }
            }
        }
        return null;
    }

    /**
     * Non-static inner task that writes the outer fields from its background thread; its result
     * only decides which listener method runs.
     */
    public class InitTask extends AsyncTask<Void, Void, Map<String, Map<String, String>>> {
        private StoragerInitListener mListener;

        public InitTask(StoragerInitListener initListener) {
            mListener = initListener;
        }

        @Override
        public Map<String, Map<String, String>> doInBackground(Void... params) {
            String cachedConfig = SkinCache.getConfig("cached_skins");
            if (!TextUtils.isEmpty(cachedConfig)) {
                //读取序列化的JSON信息
                mCachedSkinsMap = JSON.parseObject(cachedConfig, new TypeReference<Map<String, SkinConfig>>() {
                });

                // A saved current code found in the FestivalSwitch black list is discarded and the
                // village flag reset. The task then returns null and the listener gets onFailure,
                // though the index loaded above stays in memory.
                String currentSkin = SkinCache.getConfig("current_skin_code");
                String[] blackList = FestivalSwitch.getSkinBlackList();
                if(blackList != null) {
                    List<String> blackListArray = Arrays.asList(blackList);
                    if(blackListArray.contains(currentSkin)) {
                        Log.e(TAG, "current skincode=" + currentSkin + ", match blaclList, discard.");
                        SkinCache.saveConfig("current_skin_code", "");
                        SkinCache.saveConfig("is_default_village_skin", "false");

                        return null;
                    }
                }
                if (!TextUtils.isEmpty(currentSkin) && mCachedSkinsMap != null && !mCachedSkinsMap.isEmpty()) {
                    mCurrentSkinConfig = mCachedSkinsMap.get(currentSkin);
                    if (mCurrentSkinConfig != null && mCurrentSkinConfig.isValidConfig()) {
                        mCurrentSkinData = loadCachedConfigSync(mCurrentSkinConfig);
                        // If the cached data file is missing or unreadable, the skin data is
                        // downloaded again synchronously on this background thread.
                        if(mCurrentSkinData == null) {
                            mCurrentSkinData = reloadSkinDataSync(mCurrentSkinConfig);
                        }
                        // The zip preload runs before returning, so onFinish fires only after it
                        // completes.
                        if (!TextUtils.isEmpty(mCurrentSkinConfig.skinZipUrl)) {
                            SkinPreloader preloader = new SkinPreloader();
                            preloader.preloadZipSync(mCurrentSkinConfig.skinCode, mCurrentSkinConfig.skinZipUrl, null);
                        }
                        // This may be null when both the cache read and the reload failed, which
                        // leads to onFailure.
                        return mCurrentSkinData;
                    }
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Map<String, Map<String, String>> stringMapMap) {
            // Non-null data calls onFinish; null calls onFailure. onInited is only called from
            // init's fast path.
            if(stringMapMap != null) {
                if(mListener != null) {
                    mListener.onFinish();
                }
            } else if(mListener != null) {
                mListener.onFailure();
            }

        }
    }

    public interface StoragerInitListener {
        void onFinish();
        void onInited();
        void onFailure();
    }
}
