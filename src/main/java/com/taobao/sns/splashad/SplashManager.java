/*
 * Caches the first splash asset group from a server JSON response on disk through the IDiskCache
 * service, and preloads its images with Phenix. Later calls re-parse that cached JSON to decide
 * whether a splash is due. isShowSplash picks the first resource whose time window contains the
 * current second and stores it in showData. splashCache or saveSplashInfo must have run first, or
 * the read paths return false or do nothing. Every method first checks $ipChange and, if it is
 * set, forwards its signature and arguments there and skips its own body.
 */
package com.taobao.sns.splashad;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IDiskCache;
import telnenor.com.unweventparse.model.SplashResourceData;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PrefetchEvent;
import com.taobao.sns.storage.EtaoModuleStrategySupplier;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 开屏管理者，管理开屏相关逻辑比如 缓存、图片去内存
 */


public class SplashManager {

    public static transient volatile IpChange $ipChange;
    /**
     * The text splash_info is also written as a literal in saveSplashInfo and getSplashInfo, so
     * changing the disk key means changing all three.
     */
    public static final String SPLASH_KEY = "splash_info";
    /**
     * Created when the class loads, and with the constructor private this is the only instance
     * getInstance hands out.
     */
    private static SplashManager sInstance = new SplashManager();
    /**
     * Only isShowSplash assigns this. A later call that returns false leaves the earlier value in
     * place, so read it only right after a true result.
     */
    public SplashResourceData showData = null;

    private SplashManager() {

    }

    public static SplashManager getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (SplashManager) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/sns/splashad/SplashManager;", new Object[0]);
        }
        return sInstance;
    }

    /**
     * 缓存开屏信息
     * @param jsonObject
     */
    public void splashCache(JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("splashCache.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, jsonObject});
            return;
        }
        if (jsonObject == null) {
            return;
        }
        // Expects a shape like {"assetResult":[{...}]}. Only element 0 is parsed and saved, and
        // later elements are ignored.
        JSONArray assetResult = jsonObject.getJSONArray("assetResult");
        if (assetResult == null || assetResult.isEmpty()) {
            return;
        }
        SplashModel splashModel = new SplashModel(assetResult.getJSONObject(0));
        List<SplashResourceData> splashResourceDatas = splashModel.splashResourceDatas;
        // An empty asset list returns before saving, so the splash cached by an earlier response
        // stays in effect.
        if (splashResourceDatas.isEmpty()) {
            return;
        }
        // The raw element's JSON is stored rather than the model, so isShowSplash and
        // preFetchADImg rebuild the same model from it.
        saveSplashInfo(assetResult.getJSONObject(0).toJSONString());
        List<String> imgList = new ArrayList<>();
        for (int i = 0; i < splashResourceDatas.size(); i++) {
            SplashResourceData splashResourceData = splashResourceDatas.get(i);
            // Resources without an image URL are skipped, and a download starts only if at least
            // one URL remains.
            if (!TextUtils.isEmpty(splashResourceData.img)) {
                imgList.add(splashResourceData.img);
            }
        }
        if (!imgList.isEmpty()) {
            downLoadImg(imgList);
        }
    }

    /**
     * 是否需要展示开屏广告页
     * @return
     */
    public boolean isShowSplash() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isShowSplash.()Z", new Object[]{this})).booleanValue();
        }
        String splashInfo = getSplashInfo();
        // This is false both when no disk cache service exists and when nothing was stored.
        if (splashInfo == null || TextUtils.isEmpty(splashInfo)) {
            return false;
        }
        SplashModel splashModel = new SplashModel(JSONObject.parseObject(splashInfo));
        List<SplashResourceData> splashResourceDatas = splashModel.splashResourceDatas;
        if (splashResourceDatas == null || splashResourceDatas.isEmpty()) {
            return false;
        }
        // The first match in list order wins. If the first and second resources both cover the
        // current time, showData gets the first.
        for (int i = 0; i < splashResourceDatas.size(); i++) {
            SplashResourceData splashResourceData = splashResourceDatas.get(i);
            if (checkTime(splashResourceData)) {
                showData = splashResourceData;
                return true;
            }
        }
        return false;
    }

    /**
     * 校验时间
     * @param splashResourceData
     * @return
     */
    private boolean checkTime(SplashResourceData splashResourceData) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("checkTime.(Lalimama/com/unweventparse/model/SplashResourceData;)Z", new Object[]{this, splashResourceData})).booleanValue();
        } else if (splashResourceData == null || TextUtils.isEmpty(splashResourceData.startTime) || TextUtils.isEmpty(splashResourceData.endTime)) {
            return false;
        } else {
            // The times are parsed as decimal longs. A non-numeric string makes Long.valueOf throw
            // NumberFormatException, which propagates out of isShowSplash.
            long startTime = Long.valueOf(splashResourceData.startTime).longValue();
            long endTime = Long.valueOf(splashResourceData.endTime).longValue();
            // A zero start or end counts as no window, so that resource is never chosen.
            if (startTime == 0 || endTime == 0) {
                return false;
            }
            // The comparison is in seconds and inclusive at both ends. For example, with start=100
            // and end=200, the result is true at 100 and at 200, and false at 99 and at 201.
            long currentTimeMillis = System.currentTimeMillis() / 1000;
            if (currentTimeMillis < startTime || currentTimeMillis > endTime) {
                return false;
            }
            return true;
        }
    }

    /**
     * 保存广告
     * @param splashInfo
     */
    public void saveSplashInfo(String splashInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("saveSplashInfo.(Ljava/lang/String;)V", new Object[]{this, splashInfo});
            return;
        }
        // Without the disk cache service, the save silently does nothing.
        IDiskCache iDiskCache = UNWManager.getInstance().getService(IDiskCache.class);
        if (iDiskCache == null) {
            return;
        }
        iDiskCache.putDataToDisk("splash_info", splashInfo);
    }

    /**
     * 获取广告
     * @return
     */
    public String getSplashInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getSplashInfo.()Ljava/lang/String;", new Object[]{this});
        }

        IDiskCache iDiskCache = UNWManager.getInstance().getService(IDiskCache.class);
        if (iDiskCache == null) {
            return null;
        }
        return (String) iDiskCache.getDataFromDisk("splash_info");
    }

    /**
     * 预加载开屏图片
     */
    public void preFetchADImg() {
        // Preloads the images of the cached splash again, so they are ready when the app comes
        // back to the foreground. Nothing happens without cached splash info.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("preFetchADImg.()V", new Object[]{this});
            return;
        }
        String splashInfo = getSplashInfo();
        if (TextUtils.isEmpty(splashInfo)) {
            return;
        }
        SplashModel splashModel = new SplashModel(JSONObject.parseObject(splashInfo));
        List<SplashResourceData> splashResourceDatas = splashModel.splashResourceDatas;
        if (splashResourceDatas == null || splashResourceDatas.isEmpty()) {
            return;
        }
        // Unlike isShowSplash, this path does not check time windows, so images of expired or
        // not-yet-started resources are preloaded as well.
        List<String> imgList = new ArrayList<>();
        for (int i = 0; i < splashResourceDatas.size(); i++) {
            SplashResourceData splashResourceData = splashResourceDatas.get(i);
            if (!TextUtils.isEmpty(splashResourceData.img)) {
                imgList.add(splashResourceData.img);
            }
        }
        if (!imgList.isEmpty()) {
            downLoadImg(imgList);
        }
    }

    private void downLoadImg(List<String> list) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("downLoadImg.(Ljava/util/List;)V", new Object[]{this, list});
        } else if (list != null && !list.isEmpty()) {
            // The module name SPLASH_AD matches the splash-ad strategy in
            // EtaoModuleStrategySupplier. Nothing is loaded until fetch() is called at the end of
            // the chain.
            Phenix.instance().preload(EtaoModuleStrategySupplier.SPLASH_AD, list).completeListener(new IPhenixListener<PrefetchEvent>() {

                public static transient volatile IpChange $ipChange;

                public boolean onHappen(PrefetchEvent prefetchEvent) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        return ((Boolean) ipChange.ipc$dispatch("onHappen.(Lcom/taobao/phenix/intf/event/PrefetchEvent;)Z", new Object[]{this, prefetchEvent})).booleanValue();
                    }
                    // One error is logged per prefetch if any image failed. There is no retry, and
                    // the next call to splashCache or preFetchADImg is the only new attempt.
                    if (!prefetchEvent.allSucceeded) {
                        UNWManager.getInstance().getLogger().error("splash", "splashImgDownLoadError", "phenix img downLoad error");
                    }
                    return false;
                }
            }).fetch();
        }
    }
}
