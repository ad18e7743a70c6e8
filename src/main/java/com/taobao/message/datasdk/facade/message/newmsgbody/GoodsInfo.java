package com.taobao.message.datasdk.facade.message.newmsgbody;

/**
 * A goods item tagged on an image or video message (the "goodsInfo" list of its body).
 */
public class GoodsInfo {

    public String itemId;
}
