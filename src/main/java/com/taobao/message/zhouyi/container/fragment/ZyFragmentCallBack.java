package com.taobao.message.zhouyi.container.fragment;

import com.taobao.message.zhouyi.container.model.ZyDomainModel;
import com.taobao.message.zhouyi.databinding.event.LifecycleEvent;
import com.taobao.message.zhouyi.databinding.model.DataLoadEvent;

/**
 * Told by a ZyFragment about its data loads, its lifecycle, and when its placeholder is created
 * or its delayed creation becomes due.
 */
public interface ZyFragmentCallBack {
    void onLoadEvent(DataLoadEvent dataLoadEvent, String loadType);

    void onError(String loadType, String errorCode, String errorMessage, Object data);

    void createCallBack(ZyDomainModel domainModel);

    void delayedCallBack(ZyDomainModel domainModel, boolean isVisibleToUser);

    void lifecycleCallBack(LifecycleEvent event, ZyDomainModel domainModel);
}
