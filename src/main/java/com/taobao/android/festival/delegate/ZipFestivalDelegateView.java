/*
 * Themes a set of views from images packed in one zip, whose URL FestivalMgr holds under
 * moduleName and zipKey. refreshView compares that URL with the one recorded in downloadRecords
 * for zipKey. A different, non-empty URL starts a FestivalZipDownloadTask. An empty one resets
 * every child to its default. An unchanged one loads the cached file map and gives each child the
 * local path for its fileName. After a download that yields files, the URL is recorded and
 * persisted through SkinCache, and refreshView runs again along the unchanged path.
 * downloadRecords is static, so every instance shares it, and it is loaded once when the class
 * initialises.
 */
package com.taobao.android.festival.delegate;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.festival.FestivalMgr;
import com.taobao.android.festival.core.SkinCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 适用于zip包的展示类
 */
public class ZipFestivalDelegateView implements IFestivalDelegateView {

    public static transient volatile IpChange $ipChange;

    public static final String TAG = "festival.ZipSingelView";
    /**
     * Maps a zip key to the last URL whose download produced files. It is persisted as JSON under
     * "downloaded_zips" and stays null until something is loaded or written.
     */
    public static Map<String, String> downloadRecords;
    public List<ZipSingleFestivalDetegateView> zipCommonDelegateViews;
    /**
     * Maps a file name inside the zip to its local path, and is emptied after each use in
     * refreshView.
     */
    public Map<String, String> downloadImgs;
    public String moduleName;
    public String zipKey;

    static {
        loadCacheRecord();
    }

    public ZipFestivalDelegateView(List<ZipSingleFestivalDetegateView> delegateViews, String moduleName, String zipKey) {
        this.zipCommonDelegateViews = delegateViews;
        this.moduleName = moduleName;
        this.zipKey = zipKey;
    }

    private static void loadCacheRecord() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("loadCacheRecord.()V", new Object[0]);
            return;
        }

        String text = SkinCache.getConfig("downloaded_zips");
        if (!TextUtils.isEmpty(text)) {
            // For object text, JSON.parse returns a fastjson JSONObject, which is a Map. The value
            // types are not checked here.
            downloadRecords = (Map<String, String>) JSON.parse(text);
        }
    }

    public void writeCacheRecord(String zipKey, String url) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("writeCacheRecord.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, zipKey, url});
            return;
        }

        if (downloadRecords == null) {
            downloadRecords = new HashMap<>();
        }
        downloadRecords.put(zipKey, url);
        // The whole map is rewritten on every call, so the stored JSON matches the in-memory
        // records.
        SkinCache.saveConfig("downloaded_zips", JSONObject.toJSONString(downloadRecords));
    }

    @Override
    public void refreshView() {

        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("refreshView.()V", new Object[]{this});
            return;
        }

        String downloadUrl = downloadRecords == null ? "" : downloadRecords.get(zipKey);
        String newUrl = FestivalMgr.getInstance().getText(moduleName, zipKey);

        // For example, with "u1" recorded: a configured "u2" downloads u2, an empty value resets
        // the children, and "u1" loads the cached files.
        if (!TextUtils.equals(downloadUrl, newUrl)) {
            if (!TextUtils.isEmpty(newUrl)) {
                download(newUrl);
            } else {
                resetViews();
            }
        } else {
            if (zipCommonDelegateViews != null && !zipCommonDelegateViews.isEmpty()){
                downloadImgs = FestivalZipDownloadTask.loadCacheFile(newUrl);
                if (downloadImgs != null && !downloadImgs.isEmpty()) {
                    for (ZipSingleFestivalDetegateView delegateView : zipCommonDelegateViews){
                        // A child whose file is missing from the map gets null and falls back to
                        // its own default.
                        delegateView.refreshView(downloadImgs.get(delegateView.fileName));
                    }
                    downloadImgs.clear();
                }
            }
        }
    }

    private void download(final String downloadUrl) {

        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("download.(Ljava/lang/String;)V", new Object[]{this, downloadUrl});
            return;
        }

        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        new FestivalZipDownloadTask(new FestivalZipDownloadTask.DownloadFinishListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onFinish(Map<String, String> downloadImgs) {

                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("onFinish.(Ljava/util/Map;)V", new Object[]{this, downloadImgs});
                    return;
                }

                ZipFestivalDelegateView.this.downloadImgs = downloadImgs;
                // Only a non-empty result is recorded, so an empty or null map leaves the record
                // unchanged and the next refreshView tries the download again.
                if (ZipFestivalDelegateView.this.downloadImgs != null && ZipFestivalDelegateView.this.downloadImgs.size() > 0) {
                    writeCacheRecord(zipKey, downloadUrl);
                    // The URLs now match, so this second pass takes the cached-file branch.
                    ZipFestivalDelegateView.this.refreshView();
                }
            }
        }).execute(downloadUrl);
    }

    @Override
    public boolean checkValid() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Boolean) ipChange.ipc$dispatch("checkValid.()Z", new Object[]{this}));
        }

        if (zipCommonDelegateViews == null || zipCommonDelegateViews.isEmpty() || TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(zipKey)) {
            Log.i(TAG, "delegate info should not be empty");
            return false;
        }
        // 只保留有效的子view
        List<ZipSingleFestivalDetegateView> delegateViews = new ArrayList<>();
        for (ZipSingleFestivalDetegateView delegateView : this.zipCommonDelegateViews){
            if (delegateView.checkValid()) {
                delegateViews.add(delegateView);
            }
        }
        this.zipCommonDelegateViews = delegateViews;
        if (zipCommonDelegateViews == null || zipCommonDelegateViews.isEmpty()) {
            Log.i(TAG, "no valid ZipSingleFestivalDetegateView");
            return false;
        }

        return true;
    }

    private void resetViews() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("resetViews.()V", new Object[]{this});
            return;
        }

        for (ZipSingleFestivalDetegateView delegateView : zipCommonDelegateViews){
            // Each child falls back to its own defaultValue, color or image.
            delegateView.setDefault();
        }
    }
}
