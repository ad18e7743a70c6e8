package com.taobao.taolive.room.business.goodfootprint;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;
import java.util.ArrayList;

/**
 * The viewer's footprint in a seller's rooms: groups of items.
 */
public class GoodFootPrintResponseData implements INetDataObject {
    public ArrayList<FootPrint> result;

    public static class FootPrint implements INetDataObject {
        public ArrayList<GoodFootPrintItem> dataList;
    }
}
