/*
 * Fetches a feed's detail by creating one LiveDetailBusiness on first use, passing itself as the
 * listener, and reusing it for later calls. A reply whose output is a LiveDetailResponse with data
 * is copied field by field into a VideoInfo. Any other outcome reaches onGetVideoInfoFail with the
 * gateway's message, which may be null. destroy releases the business and clears the listener, so
 * replies arriving later are dropped.
 */
package com.taobao.android.interactive.sdk.core.impl;

import com.taobao.android.interactive.sdk.business.IRemoteBaseListener;
import com.taobao.android.interactive.sdk.business.detail.LiveDetailBusiness;
import com.taobao.android.interactive.sdk.business.detail.LiveDetailResponse;
import com.taobao.android.interactive.sdk.core.interfaces.ILiveDataProvider;
import com.taobao.android.interactive.sdk.model.common.VideoInfo;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * The default live data provider: asks the gateway for the feed's detail through LiveDetailBusiness
 * and hands the engine the part it keeps (topic, channel, status).
 */
public class TBLiveDataProvider implements ILiveDataProvider, IRemoteBaseListener {

    private LiveDetailBusiness mBusiness;
    private IGetVideoInfoListener mListener;

    @Override
    public void getVideoInfo(String feedId, String userId, IGetVideoInfoListener listener) {
        // Only the newest listener is kept, so a reply to an earlier request is delivered to the
        // listener of the latest call.
        mListener = listener;
        if (mBusiness == null) {
            mBusiness = new LiveDetailBusiness(this);
        }
        mBusiness.getDetail(feedId, null, userId);
    }

    @Override
    public void destroy() {
        if (mBusiness != null) {
            mBusiness.destroy();
            mBusiness = null;
        }
        mListener = null;
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo output, Object context) {
        if (mListener == null) {
            return;
        }
        // A missing output, an output of another type, or a response without data is reported as a
        // failure, not as an empty VideoInfo.
        LiveDetailResponse.LiveDetailData data = output instanceof LiveDetailResponse
                ? ((LiveDetailResponse) output).getData() : null;
        if (data == null) {
            mListener.onGetVideoInfoFail(response != null ? response.getRetMsg() : null);
            return;
        }
        VideoInfo info = new VideoInfo();
        info.liveId = data.liveId;
        info.topic = data.topic;
        // The reply's channelId becomes channel; the other fields keep their names.
        info.channel = data.channelId;
        info.status = data.status;
        info.title = data.title;
        info.coverImg = data.coverImg;
        info.liveUrl = data.liveUrl;
        info.replayUrl = data.replayUrl;
        mListener.onGetVideoInfoSuccess(info);
    }

    @Override
    public void onError(int requestType, MtopResponse response, Object context) {
        if (mListener != null) {
            mListener.onGetVideoInfoFail(response != null ? response.getRetMsg() : null);
        }
    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object context) {
        // System errors (network, session, server) reach the listener exactly like business
        // errors, so it can't tell the two apart.
        onError(requestType, response, context);
    }
}
