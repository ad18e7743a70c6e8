/* Stand-in for the live SDK's room-data provider interface (outside SDK): fetches a room's details. */
package com.taobao.taolive.sdk.core.interfaces;

import com.taobao.taolive.sdk.business.IRemoteExtendListener;
import com.taobao.taolive.sdk.model.common.VideoInfo;

public interface ILiveDataProvider {

    void getVideoInfo(String liveId, String userId, String timeMovingItemId, IGetVideoInfoListener listener);

    void getVideoInfo(String liveId, String userId, String timeMovingItemId, String sjsdItemId, String extendJson,
                      IGetVideoInfoListener listener);

    void setIRemoteExtendListener(IRemoteExtendListener listener);

    void destroy();

    interface IGetVideoInfoListener {

        void onGetVideoInfoSuccess(VideoInfo videoInfo, String rawData);

        void onGetVideoInfoFail(String errorMsg);
    }
}
