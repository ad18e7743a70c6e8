/*
 * Keeps a name-to-Module map of RN modules that are switched on for Android. decodeResult parses a
 * config payload on an io thread. An open Android module whose disk-cached copy has the same
 * version is registered at once with the cached path; any other such module is downloaded by
 * RNModuleHttpRequest, which registers it after saving. getModulePath reads the map that both
 * classes fill.
 */
package com.taobao.sns.app.rn;

import com.taobao.sns.request.rx.disk.SimpleDiskCache;
import com.xs.meteor.collection.Maps;

import in.srain.cube.request.JsonData;

import java.util.Collections;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class RNDataModel {

    private static RNDataModel sRNDataModel;
    /**
     * The map is synchronized because the io thread and download callbacks write while callers
     * read; code here only adds or replaces entries and never removes one.
     */
    private Map<String, Module> mRnInfo = Collections.synchronizedMap(Maps.<String, Module>newHashMap());

    public static class Module {
        public String moduleName;
        public String sdPath;
        public String system;
        public boolean isOpen;
        public int width;
        public int height;
        public String url;
        public int version;

        /**
         * Only a "switch" equal to "2" counts as open, and any other or missing value leaves
         * isOpen false; sdPath stays null until the cache or a download fills it.
         */
        public Module(JsonData data) {
            moduleName = data.optString("modulename");
            system = data.optString("systemtype");
            String tag = data.optString("switch");
            isOpen = "2".equals(tag);
            width = data.optInt("width");
            height = data.optInt("height");
            url = data.optString("url");
            version = data.optInt("version");
        }
    }

    public static RNDataModel getInstance() {
        if (sRNDataModel == null) {
            sRNDataModel = new RNDataModel();

        }
        return sRNDataModel;
    }

    /**
     * Returns null until the module has been registered, so a module still downloading reads as
     * absent.
     */
    public Module getModulePath(String moduleName) {
        Module module = mRnInfo.get(moduleName);
        return module;
    }

    public void decodeResult(final JsonData data) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Expects value.data to be an array of module objects, visited by index.
                JsonData tempData = data.optJson("value").optJson("data");
                int len = tempData.length();
                for (int i = 0; i < len; ++i) {
                    JsonData curData = tempData.optJson(i);
                    Module module = new Module(curData);
                    if ("android".equalsIgnoreCase(module.system) && module.isOpen) {
                        String key = module.moduleName;
                        SimpleDiskCache.SimpleDiskResult result = SimpleDiskCache.getInstance().getDataFromDisk(key, false, false);
                        if (result != null && result.isSuccess) {
                            int localVersion = getSafeIntValue(result.extra);
                            // The cached extra holds the version that RNModuleHttpRequest wrote.
                            // For example, server version 7 with a cached "7" reuses the file,
                            // while a cached "6" leads to a fresh download.
                            if(module.version == localVersion) {
                                module.sdPath = result.path;
                                mRnInfo.put(module.moduleName, module);
                                continue;
                            }
                        }
                        // Both a cache miss and a version mismatch end up here, requesting the raw
                        // file from module.url.
                        new RNModuleHttpRequest(module, mRnInfo).setNeedOriData(true).setReqUrl(module.url).sendRequest();
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Null or non-numeric text gives 0 ("12" becomes 12, "abc" becomes 0), so such a cache entry
     * matches only a module of version 0.
     */
    private int getSafeIntValue(String value) {
        int ret = 0;
        try {
            ret = Integer.valueOf(value);
        } catch (Exception e) {
            ret = 0;
        }
        return ret;
    }
}
