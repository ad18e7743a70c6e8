package com.taobao.avplayer.playercontrol.goodslist;

/**
 * Told by the goods list view when it is closed (and whether the video should play on) and when it
 * wants more items.
 */
public interface IDWGoodsListCallback {

    void closeViewEvent(boolean resumePlay);

    void loadMore();
}
