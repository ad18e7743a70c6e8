package com.taobao.taolive.room.business.subscribe;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Data of the answer to a subscription; the call's success is all that counts.
 */
public class VideoSubscribeResponseData implements INetDataObject {
}
