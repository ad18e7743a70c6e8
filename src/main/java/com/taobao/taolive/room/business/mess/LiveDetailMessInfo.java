/*
 * Keeps one process-wide instance that runs the messinfo request and caches its outcome for
 * callers that come late. start clears the previous room's business, result and failure flag, then
 * fires a new request with this object as the listener. getMessInfo answers at once from a cached
 * success or failure; otherwise it queues the listener. Results go to every queued listener, and
 * listeners stay registered until cancel or onDestroy removes them.
 */
package com.taobao.taolive.room.business.mess;

import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

import java.util.ArrayList;

/**
 * Fetches a room's extra information once per room (start) and hands it to every frame that
 * asks (getMessInfo), at once when it is there, or when it arrives. The last answer stays in
 * sMessInfoData until onDestroy.
 */
public class LiveDetailMessInfo implements INetworkListener {
    /**
     * Static copy of the last successful data, reset to null by clear, so it is null before the
     * first answer and after start or onDestroy.
     */
    public static LiveDetailMessinfoResponseData sMessInfoData;

    private static LiveDetailMessInfo sInstance;

    private final ArrayList<INetworkListener> mListeners = new ArrayList<INetworkListener>();
    private BaseDetailBusiness mBusiness;
    private NetResponse mResponse;
    private LiveDetailMessinfoResponse mOutDo;
    private boolean mFailed;

    /**
     * Creates the instance on first use; every later call returns the same object.
     */
    public static LiveDetailMessInfo getInstance() {
        if (sInstance == null) {
            sInstance = new LiveDetailMessInfo();
        }
        return sInstance;
    }

    public void start(String accountId, String liveId, boolean showShopActivity) {
        clear();
        LiveDetailMessinfoRequest request = new LiveDetailMessinfoRequest();
        request.accountId = accountId;
        request.liveId = liveId;
        mBusiness = new BaseDetailBusiness(this);
        mBusiness.startRequest(0, request, LiveDetailMessinfoResponse.class);
    }

    public void getMessInfo(INetworkListener listener) {
        if (listener == null) {
            return;
        }
        // Success is checked before failure. A listener already queued is not added twice, and one
        // that arrives while the request is still running is answered later by onSuccess or
        // onError.
        if (mOutDo != null) {
            listener.onSuccess(0, mResponse, mOutDo, this);
        } else if (mFailed) {
            listener.onError(0, mResponse, this);
        } else if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void cancel(INetworkListener listener) {
        mListeners.remove(listener);
    }

    public void onDestroy() {
        clear();
        mListeners.clear();
    }

    private void clear() {
        if (mBusiness != null) {
            mBusiness.destroy();
            mBusiness = null;
        }
        mResponse = null;
        mOutDo = null;
        mFailed = false;
        sMessInfoData = null;
    }

    @Override
    public void onSuccess(int requestType, NetResponse response, NetBaseOutDo out, Object context) {
        mResponse = response;
        if (out instanceof LiveDetailMessinfoResponse) {
            mOutDo = (LiveDetailMessinfoResponse) out;
            sMessInfoData = mOutDo.getData();
            // Loops over a copy so that a listener calling cancel during its callback does not
            // break the loop.
            for (INetworkListener listener : new ArrayList<INetworkListener>(mListeners)) {
                listener.onSuccess(requestType, response, out, this);
            }
        } else {
            // A reply of any other type is treated as an error and marks the fetch as failed.
            onError(requestType, response, context);
        }
    }

    @Override
    public void onError(int requestType, NetResponse response, Object context) {
        mResponse = response;
        mFailed = true;
        for (INetworkListener listener : new ArrayList<INetworkListener>(mListeners)) {
            listener.onError(requestType, response, this);
        }
    }

    @Override
    public void onSystemError(int requestType, NetResponse response, Object context) {
        mResponse = response;
        mFailed = true;
        for (INetworkListener listener : new ArrayList<INetworkListener>(mListeners)) {
            listener.onSystemError(requestType, response, this);
        }
    }
}
