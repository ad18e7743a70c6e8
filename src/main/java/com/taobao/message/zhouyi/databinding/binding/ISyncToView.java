package com.taobao.message.zhouyi.databinding.binding;

import android.view.View;

import com.taobao.message.zhouyi.databinding.IViewModel;

/**
 * Writes one attribute's value into a view.
 */
public interface ISyncToView {

    void syncToView(View view, String xpath, IViewModel viewModel, Object value);
}
