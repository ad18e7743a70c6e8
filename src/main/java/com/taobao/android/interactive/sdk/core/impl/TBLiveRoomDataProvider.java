package com.taobao.android.interactive.sdk.core.impl;

import com.taobao.android.interactive.sdk.business.InteractBusiness;
import com.taobao.android.interactive.sdk.core.interfaces.IRoomDataProvider;

/**
 * The default room data provider: asks the message channel for the room's counters.
 */
public class TBLiveRoomDataProvider implements IRoomDataProvider {

    private InteractBusiness mBusiness = new InteractBusiness();

    @Override
    public void getChatRoomInfo(String topic, IGetChatRoomInfoListener listener) {
        mBusiness.getChatRoomInfo(topic, listener);
    }
}
