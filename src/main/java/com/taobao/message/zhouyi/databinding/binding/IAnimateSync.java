package com.taobao.message.zhouyi.databinding.binding;

import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.event.AnimateEvent;

/**
 * Runs a bound animation; true when it ran.
 */
public interface IAnimateSync {

    boolean executeSync(AnimateEvent event, IViewModel viewModel);
}
