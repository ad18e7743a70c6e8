/* Stand-in for the live SDK's AuctionSliceItem (outside SDK): a slice of the replay about one item. */
package com.taobao.taolive.sdk.model.common;

import java.io.Serializable;
import java.util.ArrayList;

public class AuctionSliceItem implements Serializable {
    public long startTime;
    public ArrayList<LiveItem> liveItemDOList;
    public SimpleSubVideoDO simpleSubVideoDO;
}
