package com.taobao.avplayer.playercontrol.goodslist;

/**
 * Told when an item of the goods list is opened or put in the cart, and whether that worked.
 */
public interface IDWItemClickCallBack {

    void addCart(String itemId, boolean isSuccess);

    void openDetail(String detailUrl, String itemId, boolean fromButton);
}
