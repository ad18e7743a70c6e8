package com.taobao.message.uibiz.mediaviewer.base;

import com.taobao.message.uikit.media.query.bean.ImageItem;

import java.util.List;

/**
 * Gets the pictures and videos to browse and the index to start at, or why they could not be loaded.
 */
public interface IMessageLoadCallback {
    void onSuccess(List<ImageItem> items, int index);

    void onFail(String errorCode, String errorMsg, Object detailInfo);
}
