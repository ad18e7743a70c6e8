package com.taobao.message.chat.page.base;

/**
 * A page that shows a chat template: the identifier it runs for, and whether it should reload
 * its content when it shows again.
 */
public interface IPage {

    String getIdentifier();

    void setNeedRefresh(boolean needRefresh);
}
