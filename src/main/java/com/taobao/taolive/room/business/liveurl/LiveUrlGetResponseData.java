package com.taobao.taolive.room.business.liveurl;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;
import com.taobao.taolive.sdk.model.common.QualitySelectItem;

import java.util.ArrayList;

/**
 * The room's play addresses, one per quality.
 */
public class LiveUrlGetResponseData implements INetDataObject {
    public ArrayList<QualitySelectItem> result;
}
