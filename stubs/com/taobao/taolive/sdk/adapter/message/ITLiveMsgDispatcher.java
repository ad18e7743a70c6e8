/* Stand-in for the live SDK's message dispatcher interface (outside SDK, push channel): gets the room's pushed messages. */
package com.taobao.taolive.sdk.adapter.message;

import com.taobao.taolive.sdk.model.message.TLiveMsg;

public interface ITLiveMsgDispatcher {

    void onDispatch(TLiveMsg message);

    void onError(int errorCode, Object extra);
}
