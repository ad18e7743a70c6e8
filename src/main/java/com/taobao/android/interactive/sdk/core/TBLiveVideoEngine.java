/*
 * Drives loading of one live video's info and tells registered listeners about status changes.
 * After setParams, start replaces the data model and asks the runtime's live data provider for the
 * video info, with this engine as the callback. The success or failure callback then fills the
 * model or keeps the error, and notifies listeners with the matching status code and data. destroy
 * releases the provider, drops the model and listener list, and clears the singleton so the next
 * getInstance builds a new engine.
 */
package com.taobao.android.interactive.sdk.core;

import com.taobao.android.interactive.sdk.core.interfaces.ILiveDataProvider;
import com.taobao.android.interactive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.android.interactive.sdk.model.TBLiveDataModel;
import com.taobao.android.interactive.sdk.model.common.ChatRoomInfo;
import com.taobao.android.interactive.sdk.model.common.VideoInfo;
import com.taobao.android.interactive.utils.TaoLog;

import java.util.ArrayList;

/**
 * 底层数据的引擎，主要提供以下几个作用
 * 管理生命周期，提供状态变化通知能力，请求底层的数据
 */

public class TBLiveVideoEngine implements ILiveDataProvider.IGetVideoInfoListener{
    /**
     * Status codes passed to listeners and stored in mStatus; of these, only INIT, INIT_SUCCESS
     * and INIT_FAIL are sent by this class.
     */
    public static final int STATUS_IDLE = -1; // idle
    public static final int STATUS_INIT = 0; // init
    public static final int STATUS_INIT_SUCCESS = 1; // init succeeded
    public static final int STATUS_INIT_FAIL = 2; // init failed
    public static final int STATUS_ANCHOR_LEAVE = 3; // anchor left
    public static final int STATUS_ANCHOR_BACK = 4; // anchor back
    public static final int STATUS_ANCHOR_END = 5; // anchor ended
    private static final String TAG = "TBLiveVideoEngine";
    private static TBLiveVideoEngine sInstance;
    private ArrayList<IVideoStatusChangeListener> mStatusListeners = new ArrayList<>();
    private TBLiveDataModel mModel = new TBLiveDataModel();
    private int mStatus = STATUS_IDLE;
    private ILiveDataProvider mDataProvider;
    private String mFeedId, mUserId, mRoomId;
    private boolean mIsAnchor = false;

    private TBLiveVideoEngine() {
    }

    public static TBLiveVideoEngine getInstance() {
        if (sInstance == null) {
            sInstance = new TBLiveVideoEngine();
        }

        return sInstance;
    }

    /**
     * Null is ignored; a listener added twice is kept twice and then notified twice per change.
     */
    public void registerStatusChangeListener(IVideoStatusChangeListener listener) {
        if (listener != null) {
            mStatusListeners.add(listener);
        }
    }

    /**
     * ArrayList.remove drops only the first matching entry, so a listener registered twice needs
     * two calls.
     */
    public void unRegisterStatusChangeListener(IVideoStatusChangeListener listener) {
        if (listener != null) {
            mStatusListeners.remove(listener);
        }
    }


    /**
     * Call before start, since initVideoInfo passes these two values to the provider.
     */
    public void setParams(String feedId, String userId) {
        mFeedId = feedId;
        mUserId = userId;
    }

    public void setAnchor(boolean isAnchor) {
        mIsAnchor = isAnchor;
    }


    /**
     * STATUS_INIT is sent after the request is made; if the provider calls back inside
     * getVideoInfo, listeners receive the result status before INIT.
     */
    private void initVideoInfo() {
        //初始化
        mDataProvider = TBLiveRuntime.getInstance().getLiveDataProvider();
        if (mDataProvider != null) {
            mDataProvider.getVideoInfo(mFeedId, mUserId, this);
        }

        notifyStatusChange(STATUS_INIT, null);
    }


    public TBLiveDataModel getLiveDataModel() {
        return mModel;
    }



    /**
     * The model is replaced first, so data from an earlier run is gone before the new request;
     * anyone still holding the old model keeps the old object.
     */
    public void start() {
        TaoLog.Logi(TAG, "start------");
        mModel = new TBLiveDataModel();
        initVideoInfo();
    }


    public void rebindRoomInfo() {
    }


    public void pause() {
    }



    public void resume() {
    }


    /**
     * Same as start: a new empty model and a new request.
     */
    public void restart() {
        TaoLog.Logi(TAG, "restart------");
        start();
    }



    /**
     * After this, getInstance returns a new engine, while this object is left with a null model
     * and no listener list.
     */
    public void destroy() {
        TaoLog.Logi(TAG, "destroy------");
        if (mDataProvider != null) {
            mDataProvider.destroy();
        }
        mModel = null;

        if (mStatusListeners != null) {
            mStatusListeners.clear();
            mStatusListeners = null;
        }

        sInstance = null;
    }


    /**
     * A null info is dropped with no status sent. The model is recreated if destroy cleared it,
     * and a new ChatRoomInfo takes its room id from info.topic. initRoomInfo runs only when status
     * is 0 or 3, and only after listeners have seen INIT_SUCCESS.
     */
    @Override
    public void onGetVideoInfoSuccess(VideoInfo info) {
        TaoLog.Logi(TAG, "onGetVideoInfoSuccess-----");

        if (info == null) {
            return;
        }

        if (mModel == null) {
            mModel = new TBLiveDataModel();
        }

        //主要存储提供出去的最外层数据
        mModel.mVideoInfo = info;
        mModel.mRoomInfo = new ChatRoomInfo();
        mModel.mRoomInfo.roomId = info.topic;

        notifyStatusChange(STATUS_INIT_SUCCESS, mModel);

        if (info.status == 0 || info.status == 3) {
            initRoomInfo(info.topic, info.channel);
        }
    }


    @Override
    public void onGetVideoInfoFail(String errorMsg) {
        TaoLog.Logi(TAG, "onGetVideoInfoFail-----");
        notifyStatusChange(STATUS_INIT_FAIL, errorMsg);
    }


    public void initRoomInfo(String topic, String channel) {

    }

    /**
     * Records the status, then calls each listener in registration order on the calling thread; a
     * listener that registers or unregisters during the loop makes the for-each throw
     * ConcurrentModificationException.
     */
    private void notifyStatusChange(int status, Object data) {
        mStatus = status;
        if (mStatusListeners != null && mStatusListeners.size() > 0) {
            for (IVideoStatusChangeListener listener : mStatusListeners) {
                listener.onStatusChange(status, data);
            }
        }
    }


    private void dispatchMesssage(int status, Object data) {

    }


}
