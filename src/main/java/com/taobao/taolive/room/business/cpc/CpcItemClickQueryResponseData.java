package com.taobao.taolive.room.business.cpc;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * The answer to a paid-click query.
 */
public class CpcItemClickQueryResponseData implements INetDataObject {
}
