package com.taobao.taolive.room.business.recommendLives;

import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponseData;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

import java.util.ArrayList;

/**
 * The recommended rooms, in the order they are shown.
 */
public class MtopMediaplatformAliveRecommendLivesResponseData implements INetDataObject {
    public ArrayList<LiveDetailMessinfoResponseData.RecVideo> model;
}
