/* Stand-in for the live SDK's CustomServeGoodIntroItem (outside SDK): an item the room's customer service talks
   about, with the questions viewers asked about it. */
package com.taobao.taolive.sdk.model.common;

import java.io.Serializable;
import java.util.List;

public class CustomServeGoodIntroItem implements Serializable {
    public int goodIndex;
    public LiveCustomerItemDO liveCustomerItemDO;
    public List<QuestionInfo> data;

    public static class LiveCustomerItemDO implements Serializable {
        public long itemId;
        public String itemTitle;
        public String itemPrice;
        public String itemPic;
    }

    public static class QuestionInfo implements Serializable {
        public String comment;
        public String sendId;
        public SendInfo sendInfo;
    }

    public static class SendInfo implements Serializable {
        public String userId;
        public String userName;
        public String userPic;
    }
}
