package com.taobao.message.zhouyi.databinding.support;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.binding.SyncManager;

/**
 * What one bind works in: the host (activity, fragment or view stub, registered on the view
 * model's bus), its context, the parent the layout goes into, the view model and its sync
 * manager, the xpath being bound and, for a list row, its position.
 */
public class BindContext {

    public Object viewHost;
    public Context context;
    public ViewGroup parentView;
    public IViewModel iViewModel;
    public SyncManager syncManager;
    public String currentXpath;
    public PositionHolder position;

    public BindContext(Activity activity) {
        this(activity, activity);
    }

    public BindContext(Fragment fragment, Activity activity) {
        this((Object) fragment, activity);
    }

    public BindContext(Object viewHost, Context context) {
        this.viewHost = viewHost;
        this.context = context;
    }
}
