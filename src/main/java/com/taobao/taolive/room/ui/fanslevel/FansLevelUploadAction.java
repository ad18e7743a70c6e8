/*
 * Buffers fan-task actions by name and hands each batch to UploadFansActionBusiness.
 * addAction2Cache can be called from any thread. It merges a call into the entry for its action
 * under the mCache lock and arms one delayed upload on the main looper. upload takes the whole
 * batch and sends one request per action. destory cancels the pending post, flushes what is left
 * and drops the business object, after which new actions are ignored.
 */
package com.taobao.taolive.room.ui.fanslevel;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taolive.room.business.fanslevel.UploadFansActionBusiness;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the viewer's fan-task actions in the room (comment, like, stay ...) and reports them
 * in batches: the counts of one action add up until the next report, which goes out every
 * 30 seconds and when the room closes.
 */
public class FansLevelUploadAction {
    private static final long UPLOAD_INTERVAL = 30 * 1000;

    /**
     * Insertion-ordered, so a batch goes out in the order the actions first arrived; guarded by
     * its own monitor together with mUploadScheduled.
     */
    private final Map<String, CachedAction> mCache = new LinkedHashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private UploadFansActionBusiness mBusiness = new UploadFansActionBusiness(null);
    /**
     * True while a post of mUploadRunnable is pending, so at most one is queued; the 30 seconds
     * run from the first action after the last upload.
     */
    private boolean mUploadScheduled;
    private final Runnable mUploadRunnable = new Runnable() {
        @Override
        public void run() {
            upload();
        }
    };

    private static class CachedAction {
        int count;
        String params;
        String trackParams;
    }

    public void addAction2Cache(String action, int count, String params, String trackParams) {
        if (action == null || action.length() == 0 || mBusiness == null) {
            return;
        }
        synchronized (mCache) {
            CachedAction cached = mCache.get(action);
            if (cached == null) {
                cached = new CachedAction();
                mCache.put(action, cached);
            }
            // Counts add up while params and trackParams keep the latest call's values: "comment"
            // with 1 and then 2 gives one entry of count 3.
            cached.count += count;
            cached.params = params;
            cached.trackParams = trackParams;
            if (!mUploadScheduled) {
                mUploadScheduled = true;
                mHandler.postDelayed(mUploadRunnable, UPLOAD_INTERVAL);
            }
        }
    }

    private void upload() {
        if (mBusiness == null) {
            return;
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        String scopeId = videoInfo != null && videoInfo.broadCaster != null ? videoInfo.broadCaster.accountId : null;
        String subScope = videoInfo != null ? videoInfo.liveId : null;
        Map<String, CachedAction> actions;
        // Copying and clearing under the lock lets the requests go out unlocked, while new actions
        // start a fresh batch.
        synchronized (mCache) {
            actions = new LinkedHashMap<>(mCache);
            mCache.clear();
            mUploadScheduled = false;
        }
        for (Map.Entry<String, CachedAction> entry : actions.entrySet()) {
            CachedAction cached = entry.getValue();
            JSONObject params = null;
            try {
                params = JSON.parseObject(cached.params);
            } catch (Throwable ignored) {
            }
            if (params == null) {
                params = new JSONObject();
            }
            // The merged count overwrites any "count" the params carried; params that fail to
            // parse or are missing send only the count.
            params.put("count", cached.count);
            mBusiness.uploadFansAction(entry.getKey(), params.toJSONString(), cached.trackParams, scopeId, subScope);
        }
    }

    public void destory() {
        mHandler.removeCallbacks(mUploadRunnable);
        // Flushes while mBusiness is still set; it becomes null only after this.
        upload();
        if (mBusiness != null) {
            mBusiness.destroy();
            mBusiness = null;
        }
    }
}
