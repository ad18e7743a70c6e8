/*
 * Embeds an app into a host FragmentActivity by supplying the fragment manager and view-spec
 * provider that the base EmbedAppContext asks for. The constructor stores the app, activity and
 * container id. createFragmentManager places page fragments into that container, and
 * getViewSpecProvider builds a provider over a wrapped form of the same app.
 */
package com.alibaba.triver.app;

import android.app.Activity;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.ui.ViewSpecProvider;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.view.EmbedAppContext;
import com.alibaba.triver.content.ViewSpecProviderImpl;
import com.alibaba.triver.fragment.TRFragmentManager;

public abstract class TriverEmbedAppContext extends EmbedAppContext {

    private App mApp;
    private Activity mActivity;
    @IdRes
    private int mContainerId;

    public TriverEmbedAppContext(App app, FragmentActivity activity, @IdRes int containerId) {
        super(app, activity);
        this.mActivity = activity;
        this.mApp = app;
        this.mContainerId = containerId;
    }

    @Override
    public IFragmentManager createFragmentManager() {
        return new TRFragmentManager(getApp(), mContainerId, getActivity());
    }

    /**
     * Creates the provider of view specs for this app.
     */
    @Override
    public ViewSpecProvider getViewSpecProvider() {
        // Each call builds a new provider and a new wrapper around the stored app, so no provider
        // instance is shared between calls.
        return new ViewSpecProviderImpl(mActivity, new TriverAppWrapper(mApp));
    }

}
