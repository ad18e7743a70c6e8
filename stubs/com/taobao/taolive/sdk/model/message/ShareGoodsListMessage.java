/* Stand-in for the live SDK's ShareGoodsListMessage (outside SDK): the items the anchor shares. */
package com.taobao.taolive.sdk.model.message;


public class ShareGoodsListMessage {
    public int goodsIndex;
    public int totalCount;
    public ShareGoodMessage[] goodsList;
}
