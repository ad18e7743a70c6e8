package com.taobao.message.zhouyi.databinding.model;

/**
 * Told when a model's data has loaded, or failed to.
 */
public interface IDataLoadCallback {

    void onLoadEvent(DataLoadEvent loadEvent);

    void onError(String code, String message, Object extra);
}
