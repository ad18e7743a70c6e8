package com.taobao.message.zhouyi.mvvm.support.net.mtop;

import com.taobao.message.zhouyi.databinding.model.DataLoadEvent;

/**
 * Told by a domain model when its data of a load type has arrived, or failed.
 */
public interface MtopModelLoadDataCallBack {

    void onLoadEvent(DataLoadEvent dataLoadEvent, String loadType);

    void onLoadEvent(DataLoadEvent dataLoadEvent, String loadType, Object data);

    void onError(String loadType, String errorCode, String errorMessage, Object data);
}
