package com.taobao.message.zhouyi.databinding.binding;

import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.event.AttributeEvent;
import com.taobao.message.zhouyi.databinding.support.BindContext;

/**
 * The attributes one kind of view can be bound by, each with its syncs to the view and back.
 */
public interface IAttributesSync {

    IAttributesSync bind(String key, ISyncToView syncToView);

    IAttributesSync bind(String key, ISyncToModel syncToModel);

    ISyncToView getSyncToView(String key);

    ISyncToModel getSyncToModel(String key);

    void syncToView(AttributeEvent event, IViewModel viewModel, String xpath);

    void onCreateView(AttributeEvent event, BindContext bindContext);
}
