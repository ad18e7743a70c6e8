package com.taobao.message.datasdk.ext.wx.model.base;

/**
 * A message as the wx upload sees it: its sub type (1 and 4 image, 2 audio) and content (the local
 * file or the url); the message log reads its id, author and send time (ms).
 */
public interface IMsg {

    long getMsgId();

    String getAuthorId();

    long getMillisecondTime();

    int getSubType();

    String getContent();
}
