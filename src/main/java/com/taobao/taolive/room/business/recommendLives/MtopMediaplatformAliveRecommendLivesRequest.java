package com.taobao.taolive.room.business.recommendLives;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Request for live rooms recommended next to a room; the fields below API_NAME and its flags are the parameters.
 */
public class MtopMediaplatformAliveRecommendLivesRequest implements INetDataObject {
    public String API_NAME = "mtop.mediaplatform.alive.recommend.lives";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public int type;
    public String liveId;
    public long s;
    public long n;
    public String creatorId;
    public String extendParams;
    public String userId;
    public String sourceTag;
}
