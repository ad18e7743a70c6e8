package com.taobao.message.datasdk.ext.wx.model.base;

/**
 * An audio message: its mime type.
 */
public interface IAudioMsg extends IMsg {

    String getMimeType();
}
