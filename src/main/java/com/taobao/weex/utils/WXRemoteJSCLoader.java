/*
 * Loads the JavaScriptCore native library for Weex. It prefers a copy the app's class loader can
 * already find, and otherwise fetches one through RemoteSo. doLoad first checks isLoaded, which
 * asks the class loader for the library and reads the static loaded flag. If neither holds,
 * doLoadAsync tries an immediate fetch and falls back to an async fetch whose callback loads the
 * result. onLoadSuccess adds the fetched file's directory to the native search path, tries loading
 * by name and then by full path, and sets isRemoteJscLoaded when one succeeds.
 */
package com.taobao.weex.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.aliweex.utils.WXInitConfigManager;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.android.remoteso.RemoteSo;
import com.taobao.android.remoteso.api.fetcher.FetchCallback;
import com.taobao.android.remoteso.api.fetcher.FetchResult;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.adapter.IWXJSCLoader;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.util.Random;

public class WXRemoteJSCLoader implements IWXJSCLoader {


    public static final String JSC_SO_NAME = "JavaScriptCore";
    private static final String TAG = "WXRemoteJSCLoader";

    /**
     * Static, so it is shared by every instance; it is read by isLoaded and isRemoteJscUsed and
     * written only in onLoadSuccess.
     */
    public static volatile Boolean isRemoteJscLoaded = false;
    private static volatile WXRemoteJSCLoader mLoader;
    /**
     * Defaults to true, so the async callback loads the library unless checkUseRemoteJSC has drawn
     * otherwise.
     */
    public static  Boolean isUseRemoteJSC = true;

    /**
     * Double-checked lazy singleton; mLoader is volatile so other threads see the fully built
     * instance once it is assigned.
     */
    public static WXRemoteJSCLoader getInstance() {
        if (mLoader == null) {
            synchronized (WXRemoteJSCLoader.class) {
                if (mLoader == null) {
                    mLoader = new WXRemoteJSCLoader();
                }
            }
        }
        return mLoader;
    }


    public WXRemoteJSCLoader() {
        WXLogUtils.e(TAG, "isUseRemoteJSC:"+isUseRemoteJSC);
    }

    public void checkUseRemoteJSC() {

        String jsc_rate_str = WXInitConfigManager.getInstance().getFromConfigKV(WXInitConfigManager.getInstance().c_remote_jsc_rate);
        // An empty config value means 100, which always passes the draw; a non-numeric value
        // throws NumberFormatException here.
        int rate = Integer.valueOf(TextUtils.isEmpty(jsc_rate_str) ? "100" : jsc_rate_str);
        // randomValue lies in 1..100, so a rate of 30 enables remote JSC on draws 1..30, about 30
        // percent of calls, and a rate of 0 never does.
        int randomValue = new Random().nextInt(100) + 1;
       if(rate >=randomValue){
           isUseRemoteJSC = true;
       }else{
           isUseRemoteJSC = false;
       }
    }
    public Boolean checkJscPath(){
        try {
            // Any failure, including the cast when the loader is not a BaseDexClassLoader, is
            // logged and treated as not found.
            if(((BaseDexClassLoader) WXEnvironment.class.getClassLoader()).findLibrary(JSC_SO_NAME) != null){
                return true;
            };
        } catch (Throwable e) {
            WXLogUtils.e(TAG,e.getMessage());
        }
        return false;
    }

    @Override
    public synchronized Boolean isLoaded() {
        Boolean isLoadedPackage = checkJscPath();
        WXLogUtils.e(TAG, isRemoteJscLoaded ? "remote Jsc has loaded!" : (isLoadedPackage) ? "had jsc in package!" : "no jsc,should fetch remote jsc!");
        return isLoadedPackage || isRemoteJscLoaded;
    }

    @Override
    public Boolean isRemoteJscUsed() {
        return isRemoteJscLoaded;
    }

    /**
     * 先尝试本地已有的So，没有则异步远程拉取，成功后再加载
     */
    private void doLoadAsync() {

        FetchResult fetchResult = RemoteSo.fetcher().fetch(JSC_SO_NAME);
        if (fetchResult != null
            && fetchResult.isFetchSuccess() && !TextUtils.isEmpty(fetchResult.getLibFullPath())) {
            onLoadSuccess(fetchResult);
        } else {
            RemoteSo.fetcher().fetchAsync(JSC_SO_NAME,
                    new FetchCallback() {
                        @Override
                        public void onFetchFinished(@NonNull FetchResult result) {
                            // The callback can arrive after another path has already loaded the
                            // library, so it returns early rather than loading twice.
                            if(WXRemoteJSCLoader.this.isLoaded()){
                                return;
                            }
                            WXLogUtils.e(TAG, result.toString());
                            if (result.isFetchSuccess() && result.getLibFullPath() != null) {
                                // Only this async route honours the rollout flag; the immediate
                                // fetch and doLoadSync load regardless of it.
                                if (!isUseRemoteJSC) {
                                    return;
                                }
                                /**load远程过来的so*/
                                WXRemoteJSCLoader.this.onLoadSuccess(result);

                            }
                        }
                    });
        }
    }
    /**
     * Tries a blocking fetch first and hands off to the async path when that fetch fails or gives
     * no path.
     */
    public void doLoadSync(){
        FetchResult fetchResult = RemoteSo.fetcher().fetchSync(JSC_SO_NAME);
        if (fetchResult != null && fetchResult.isFetchSuccess() && !TextUtils.isEmpty(fetchResult.getLibFullPath())) {
            onLoadSuccess(fetchResult);
        }else{
            doLoadAsync();
        }
    }

    synchronized public void onLoadSuccess(FetchResult result) {
        WXLogUtils.e(TAG,"load remote jsc");
        // Adding the parent directory lets the name-based load below find the fetched file by its
        // short name.
        WXSoInstallMgrSdk.addNativeLibraryDirs(new File(result.getLibFullPath()).getParentFile());
        try {
            System.loadLibrary(JSC_SO_NAME);
            isRemoteJscLoaded = true;
            AppMonitor.Alarm.commitSuccess("weex", "WXRemoteJSCLoader", "System.loadLibrary success");
        } catch (Throwable e) {
            WXLogUtils.e(TAG,e.getMessage());
            AppMonitor.Alarm.commitFail("weex", "WXRemoteJSCLoader", "LOAD_LIBRARY_FAIL",e.getMessage());
            isRemoteJscLoaded = false;
        }
        // When lookup by name fails, loads the exact fetched path instead.
        if(!isRemoteJscLoaded){
            try {
                System.load(result.getLibFullPath());
                isRemoteJscLoaded = true;
                AppMonitor.Alarm.commitSuccess("weex", "WXRemoteJSCLoader", "System.load success");

            } catch (Throwable e) {
                WXLogUtils.e(TAG,e.getMessage());
                AppMonitor.Alarm.commitFail("weex", "WXRemoteJSCLoader", "LOAD_FAIL",e.getMessage());
            }
        }
    }


    @Override
    synchronized public void doLoad() {
        WXLogUtils.e(TAG,"doLoad" + "  isLoaded:" + isRemoteJscLoaded);
        // doLoad, isLoaded and onLoadSuccess synchronize on this instance, so concurrent calls
        // check and start loading one at a time.
        if (isLoaded()) {
            return;
        }
        doLoadAsync();
    }


}
