/*
 * Adapts BindSupport to the ZyLazyInitService lifecycle shell as a BindService. Each bind overload
 * calls BindBridge.ensureInit first, then hands its Activity, Fragment or BindContext, layout id
 * and view model to the shared BindSupport instance and returns the View that comes back. The
 * lifecycle hooks have empty bodies, so the object holds no state of its own.
 */
package com.taobao.message.zhouyi.mvvm.service;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.support.BindContext;
import com.taobao.message.zhouyi.databinding.support.BindSupport;
import com.taobao.message.zhouyi.mvvm.shell.ZyLazyInitService;
import com.taobao.message.zhouyi.mvvm.support.bind.BindBridge;
import com.taobao.message.zhouyi.mvvm.support.bind.BindService;

/**
 *  转换BindSupport 为 LifeCycle
 */
public class ZyBindServiceSupport extends ZyLazyInitService implements BindService{

    @Override
    public void doLazyInit() {

    }

    @Override
    public void destory() {

    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }


    /**
     * BindBridge.ensureInit runs on every call, so callers need not run a lifecycle hook before
     * binding. The other two overloads follow the same order.
     */
    @Override
    public View bind(Activity context, int layoutId, IViewModel viewModel) {
        BindBridge.ensureInit();
        return BindSupport.instance().bind(context, layoutId,  viewModel);
    }

    @Override
    public View bind(Fragment fragment, int layoutId, IViewModel viewModel) {
        BindBridge.ensureInit();
        return BindSupport.instance().bind(fragment,layoutId,viewModel);
    }

    @Override
    public View bind(BindContext context, int layoutId, IViewModel viewModel) {
        BindBridge.ensureInit();
        return BindSupport.instance().bind(context,layoutId,viewModel);
    }

}
