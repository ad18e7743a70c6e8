package com.taobao.message.chat.interactive.api;

import com.taobao.message.chat.interactive.IGoodsControlListener;

/**
 * The goods fragment that a like/comment/danmaku service gives to the interactive detail page.
 */
public interface IInteractivGoodsFragment {

    void setGoodsControlListener(IGoodsControlListener listener);
}
