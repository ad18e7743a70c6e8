package com.taobao.taolive.room.business.goodpackage;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Data of a group of the item package; GoodPackageBusiness reads the items from the raw answer.
 */
public class GoodPackageResponseData implements INetDataObject {
}
