/* Stand-in for the detail SDK's view model factory registry (outside SDK): the host registers its factories with a
 * priority; make asks them from the highest priority down and the first model given wins. */
package com.taobao.android.detail.sdk.factory.manager;

import com.taobao.android.detail.sdk.factory.base.IMainViewModelFactory;
import com.taobao.android.detail.sdk.model.node.NodeBundle;
import com.taobao.android.detail.sdk.model.template.ComponentModel;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;

import java.util.ArrayList;
import java.util.List;

public class ViewModelFactoryManager {
    private static final ViewModelFactoryManager sInstance = new ViewModelFactoryManager();

    private final List<IMainViewModelFactory> mFactories = new ArrayList<>();
    private final List<Integer> mPriorities = new ArrayList<>();

    public static ViewModelFactoryManager getInstance() {
        return sInstance;
    }

    public synchronized void registerFactory(IMainViewModelFactory factory, int priority) {
        int index = 0;
        while (index < mPriorities.size() && mPriorities.get(index) >= priority) {
            index++;
        }
        mFactories.add(index, factory);
        mPriorities.add(index, priority);
    }

    public synchronized MainViewModel make(ComponentModel componentModel, NodeBundle nodeBundle) {
        for (IMainViewModelFactory factory : mFactories) {
            MainViewModel model = factory.make(componentModel, nodeBundle);
            if (model != null) {
                return model;
            }
        }
        return null;
    }
}
