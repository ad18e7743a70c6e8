/*
 * Callers ask for a room's counters by topic and get a ChatRoomInfo, or a failure with no detail,
 * through the nested listener.
 */
package com.taobao.android.interactive.sdk.core.interfaces;

import com.taobao.android.interactive.sdk.model.common.ChatRoomInfo;

/**
 * Fetches a room's chat counters.
 */
public interface IRoomDataProvider {

    void getChatRoomInfo(String topic, IGetChatRoomInfoListener listener);

    interface IGetChatRoomInfoListener {

        void onGetChatRoomInfoSuccess(ChatRoomInfo info);

        void onGetChatRoomInfoFail();
    }
}
