package com.taobao.taolive.room.ui.timeshift.model;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

import java.util.ArrayList;

/**
 * One page of a replay's explained items; an empty page ends the list.
 */
public class LiveTimemovingQueryListResponseData implements INetDataObject {
    public ArrayList<LiveTimemovingModel> result;
}
