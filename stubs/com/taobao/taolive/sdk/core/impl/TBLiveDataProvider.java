/* Stand-in for the live SDK's room-data provider (outside SDK): asks the gateway for the room's details through LiveDetailBusiness. */
package com.taobao.taolive.sdk.core.impl;

import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.business.IRemoteExtendListener;
import com.taobao.taolive.sdk.business.detail.LiveDetailBusiness;
import com.taobao.taolive.sdk.business.detail.LiveDetailResponse;
import com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public class TBLiveDataProvider implements ILiveDataProvider, INetworkListener {

    /** Told of the answer's HTTP headers where the network layer hands them on. */
    public interface ResponseHeaderListener {

        void onGetHeaderFields(Map<String, List<String>> headerFields);
    }

    private LiveDetailBusiness mBusiness;
    private IGetVideoInfoListener mListener;
    private IRemoteExtendListener mExtendListener;
    private ResponseHeaderListener mHeaderListener;

    @Override
    public void getVideoInfo(String liveId, String userId, String timeMovingItemId, IGetVideoInfoListener listener) {
        getVideoInfo(liveId, userId, timeMovingItemId, null, null, listener);
    }

    @Override
    public void getVideoInfo(String liveId, String userId, String timeMovingItemId, String sjsdItemId,
                             String extendJson, IGetVideoInfoListener listener) {
        mListener = listener;
        if (mBusiness == null) {
            mBusiness = new LiveDetailBusiness(this);
        }
        mBusiness.getDetail(liveId, userId, timeMovingItemId, sjsdItemId, extendJson, null);
    }

    @Override
    public void setIRemoteExtendListener(IRemoteExtendListener listener) {
        mExtendListener = listener;
    }

    public void setResponseHeaderListener(ResponseHeaderListener listener) {
        mHeaderListener = listener;
    }

    @Override
    public void destroy() {
        if (mBusiness != null) {
            mBusiness.destroy();
            mBusiness = null;
        }
        mListener = null;
        mExtendListener = null;
        mHeaderListener = null;
    }

    @Override
    public void onSuccess(int requestType, NetResponse response, NetBaseOutDo out, Object context) {
        if (mExtendListener != null) {
            mExtendListener.dataParseBegin(System.currentTimeMillis());
        }
        VideoInfo videoInfo = out instanceof LiveDetailResponse ? ((LiveDetailResponse) out).getData() : null;
        if (mListener == null) {
            return;
        }
        if (videoInfo == null) {
            mListener.onGetVideoInfoFail(response != null ? response.getRetMsg() : null);
            return;
        }
        JSONObject data = response != null ? response.getDataJsonObject() : null;
        mListener.onGetVideoInfoSuccess(videoInfo, data != null ? data.toString() : null);
    }

    @Override
    public void onError(int requestType, NetResponse response, Object context) {
        if (mListener != null) {
            mListener.onGetVideoInfoFail(response != null ? response.getRetMsg() : null);
        }
    }

    @Override
    public void onSystemError(int requestType, NetResponse response, Object context) {
        onError(requestType, response, context);
    }
}
