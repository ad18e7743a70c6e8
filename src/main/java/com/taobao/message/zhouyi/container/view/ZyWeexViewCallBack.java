package com.taobao.message.zhouyi.container.view;

import com.taobao.message.zhouyi.container.model.ZyDomainModel;
import com.taobao.message.zhouyi.databinding.event.LifecycleEvent;

/**
 * Told of the life events of a weex view of the container (created, refreshed ...), with the view's domain
 * model.
 */
public interface ZyWeexViewCallBack {

    void lifecycleCallBack(LifecycleEvent lifecycleEvent, ZyDomainModel zyDomainModel);
}
