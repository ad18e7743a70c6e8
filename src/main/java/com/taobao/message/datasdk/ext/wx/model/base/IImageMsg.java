package com.taobao.message.datasdk.ext.wx.model.base;

import com.taobao.message.datasdk.ext.wx.constant.WxEnum;

/**
 * An image message: size, mime type, preview url, how it shows and at which resolution it is sent.
 */
public interface IImageMsg extends IMsg {

    int getWidth();

    int getHeight();

    String getMimeType();

    String getPreviewUrl();

    WxEnum.MessageShowType getShowType();

    WxEnum.SendImageResolutionType getSendImageResolutionType();
}
