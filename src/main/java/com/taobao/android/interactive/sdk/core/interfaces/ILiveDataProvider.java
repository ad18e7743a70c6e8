/*
 * Each getVideoInfo call carries its own listener, and destroy ends the provider's work;
 * TBLiveDataProvider, for example, passes the gateway's message, which may be null, on failure.
 */
package com.taobao.android.interactive.sdk.core.interfaces;

import com.taobao.android.interactive.sdk.model.common.UserAvatar;
import com.taobao.android.interactive.sdk.model.common.VideoInfo;

import java.util.ArrayList;

/**
 * Fetches a live feed's details for the video engine.
 */
public interface ILiveDataProvider {

    void getVideoInfo(String feedId, String userId, IGetVideoInfoListener listener);

    void destroy();

    interface IGetVideoInfoListener {

        void onGetVideoInfoSuccess(VideoInfo videoInfo);

        void onGetVideoInfoFail(String errorMsg);
    }

    /**
     * No method here takes this listener; it describes results for lists of room users.
     */
    interface IGetChatRoomUsersListener {

        void onGetChatRoomUsersSuccess(ArrayList<UserAvatar> users);

        void onGetChatRoomUsersFail();
    }
}
