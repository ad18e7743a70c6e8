package com.taobao.taolive.room.business.pk;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * One PK game between two linked rooms: its topic name, footer notice and the address of its result
 * file; gameConfig is a JSON string of PKGameConfig.
 */
public class PKGameModel implements INetDataObject {
    public String id;
    public String name;
    public String notice;
    public String noticeUrl;
    public String loadUrl;
    public String gameConfig;
    public PKGameResultModel gameResult;
}
