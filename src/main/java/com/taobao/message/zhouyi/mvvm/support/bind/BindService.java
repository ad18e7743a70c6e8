/*
 * Sets up with a context, then inflates a layout and binds it to a view model for an activity, a
 * fragment or a caller-built BindContext. Resume, stop and destory pass on the screen's lifecycle.
 */
package com.taobao.message.zhouyi.mvvm.support.bind;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.support.BindContext;

/**
 * Inflates a layout and binds its views to a view model.
 */
public interface BindService {

    void init(Context context);

    View bind(Activity activity, int layoutResId, IViewModel viewModel);

    View bind(Fragment fragment, int layoutResId, IViewModel viewModel);

    View bind(BindContext bindContext, int layoutResId, IViewModel viewModel);

    void resume();

    void stop();

    void destory();
}
