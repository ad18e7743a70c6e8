/*
 * Keeps the list of rooms the vertical swipe moves through, with mIndex on the room shown. Entry 0
 * is the room passed to init, and later entries come from recommendation replies, appended in
 * arrival order. Requests go through LiveRecBusiness with this object as listener. Only one
 * request is in flight at a time, guarded by mRequesting, which each reply path and stop clear.
 * Stepping forward near the end prefetches more rooms, and forceUpdateRec trims everything after
 * the cursor before asking again.
 */
package com.taobao.taolive.room.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponseData;
import com.taobao.taolive.room.business.mess.LiveRecBusiness;
import com.taobao.taolive.room.business.recommendLives.MtopMediaplatformAliveRecommendLivesResponse;
import com.taobao.taolive.room.business.recommendLives.MtopMediaplatformAliveRecommendLivesResponseData;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rooms that the up/down swipe moves through: the room the user came in with, then the rooms
 * recommended after it, fetched a page at a time. The cursor stands on the room shown.
 */
public class TBLiveRecEngineV2 implements INetworkListener {
    /**
     * Page size sent with each request.
     */
    private static final long PAGE_SIZE = 10;

    /**
     * With real-time recommendation each report of the room being left asks again for the rooms
     * after the current one.
     */
    private final boolean mRealtime;
    private final List<TBLiveRecEngine.RecModel> mRooms = new ArrayList<>();
    /**
     * Latest viewing context from updateBizContextData; each request sends a copy of it merged
     * with mParams.
     */
    private final Map<String, Object> mBizContext = new HashMap<>();
    private int mIndex;
    private LiveRecBusiness mBusiness;
    private String mAccountId;
    private HashMap<String, String> mParams;
    /**
     * True while a request is outstanding; requestRec does nothing while it is set.
     */
    private boolean mRequesting;

    public TBLiveRecEngineV2(boolean realtime) {
        mRealtime = realtime;
    }

    public void init(String liveId, String accountId, String coverImg, String trackInfo, HashMap<String, String> params) {
        mRooms.clear();
        TBLiveRecEngine.RecModel current = new TBLiveRecEngine.RecModel();
        current.liveId = liveId;
        current.accountId = accountId;
        current.coverImg = coverImg;
        current.trackInfo = trackInfo;
        mRooms.add(current);
        // Resets the list to the single entry room, so the cursor starts at the top and earlier
        // recommendations are dropped.
        mIndex = 0;
        mAccountId = accountId;
        mParams = params;
        requestRec();
    }

    public void updateBizContextData(String liveId, long watchTime, boolean followed, long viewCount, String fansLevel) {
        mBizContext.put("liveId", liveId);
        mBizContext.put("watchTime", watchTime);
        mBizContext.put("isFollow", followed);
        mBizContext.put("viewCount", viewCount);
        mBizContext.put("fansLevel", fansLevel);
        if (mRealtime) {
            forceUpdateRec();
        }
    }

    /**
     * Drops the rooms after the current one and asks for new ones.
     */
    public void forceUpdateRec() {
        // Removes from the tail until the current room is last; for example, 8 rooms with mIndex 2
        // leaves 3. If a request is already running, requestRec sends nothing, and that reply is
        // appended after the current room.
        while (mRooms.size() > mIndex + 1) {
            mRooms.remove(mRooms.size() - 1);
        }
        requestRec();
    }

    public TBLiveRecEngine.RecModel fetchNext() {
        if (mIndex + 1 >= mRooms.size()) {
            return null;
        }
        mIndex++;
        // Prefetches once the cursor is on the second-to-last room or beyond: with 12 rooms
        // (indexes 0 to 11), stepping to index 10 sends a request.
        if (mIndex >= mRooms.size() - 2) {
            requestRec();
        }
        return mRooms.get(mIndex);
    }

    public TBLiveRecEngine.RecModel fetchPre() {
        if (mIndex <= 0) {
            return null;
        }
        mIndex--;
        return mRooms.get(mIndex);
    }

    public boolean reachTop() {
        return mIndex <= 0;
    }

    public boolean reachBottom() {
        return mIndex >= mRooms.size() - 1;
    }

    public boolean hasRec() {
        // True once at least one recommended room has been added after the entry room.
        return mRooms.size() > 1;
    }

    public String getPreImageUrl() {
        return mIndex > 0 ? mRooms.get(mIndex - 1).coverImg : null;
    }

    public String getNextImageUrl() {
        return mIndex + 1 < mRooms.size() ? mRooms.get(mIndex + 1).coverImg : null;
    }

    public void stop() {
        if (mBusiness != null) {
            mBusiness.destroy();
            mBusiness = null;
        }
        // Clearing the flag lets a later requestRec go ahead, and it builds a new LiveRecBusiness
        // because the old one was dropped.
        mRequesting = false;
    }

    private void requestRec() {
        if (mRequesting || mRooms.isEmpty()) {
            return;
        }
        if (mBusiness == null) {
            mBusiness = new LiveRecBusiness(this);
        }
        mRequesting = true;
        // Keys in mParams overwrite bizContext keys of the same name in the JSON sent.
        Map<String, Object> extend = new HashMap<>(mBizContext);
        if (mParams != null) {
            extend.putAll(mParams);
        }
        TBLiveRecEngine.RecModel current = mRooms.get(mIndex);
        // The request names the current room's liveId, and its third argument is the count of
        // rooms held after the entry room (mRooms.size() - 1).
        mBusiness.getRecVideo(0, current.liveId, mRooms.size() - 1, PAGE_SIZE, mAccountId + ":" + 0, JSON.toJSONString(extend), null, null);
    }

    @Override
    public void onSuccess(int requestType, NetResponse response, NetBaseOutDo out, Object context) {
        mRequesting = false;
        if (!(out instanceof MtopMediaplatformAliveRecommendLivesResponse)) {
            return;
        }
        MtopMediaplatformAliveRecommendLivesResponseData data = ((MtopMediaplatformAliveRecommendLivesResponse) out).getData();
        if (data == null || data.model == null) {
            return;
        }
        for (LiveDetailMessinfoResponseData.RecVideo video : data.model) {
            // Videos without a nativeFeedDetailUrl are skipped. Added rooms carry only actionUrl
            // and coverImg, with no liveId or trackInfo.
            if (video == null || TextUtils.isEmpty(video.nativeFeedDetailUrl)) {
                continue;
            }
            TBLiveRecEngine.RecModel room = new TBLiveRecEngine.RecModel();
            room.actionUrl = video.nativeFeedDetailUrl;
            room.coverImg = video.coverImg;
            mRooms.add(room);
        }
    }

    @Override
    public void onError(int requestType, NetResponse response, Object context) {
        // An error adds no rooms; clearing the flag lets the next trigger try again.
        mRequesting = false;
    }

    @Override
    public void onSystemError(int requestType, NetResponse response, Object context) {
        mRequesting = false;
    }
}
