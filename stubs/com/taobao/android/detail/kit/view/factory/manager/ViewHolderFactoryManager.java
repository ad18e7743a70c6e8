/* Stand-in for the detail kit's view holder factory registry (outside SDK): the host registers its factories with a
 * priority; makeViewHolder asks them from the highest priority down and the first holder given wins. */
package com.taobao.android.detail.kit.view.factory.manager;

import android.app.Activity;

import com.taobao.android.detail.kit.view.factory.base.IMainViewHolderFactory;
import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;

import java.util.ArrayList;
import java.util.List;

public class ViewHolderFactoryManager {
    private static final ViewHolderFactoryManager sInstance = new ViewHolderFactoryManager();

    private final List<IMainViewHolderFactory> mFactories = new ArrayList<>();
    private final List<Integer> mPriorities = new ArrayList<>();

    public static ViewHolderFactoryManager getInstance() {
        return sInstance;
    }

    public synchronized void registerFactory(IMainViewHolderFactory factory, int priority) {
        int index = 0;
        while (index < mPriorities.size() && mPriorities.get(index) >= priority) {
            index++;
        }
        mFactories.add(index, factory);
        mPriorities.add(index, priority);
    }

    public synchronized DetailViewHolder<? extends MainViewModel> makeViewHolder(Activity context, MainViewModel viewModel) {
        for (IMainViewHolderFactory factory : mFactories) {
            DetailViewHolder<? extends MainViewModel> holder = factory.makeViewHolder(context, viewModel);
            if (holder != null) {
                return holder;
            }
        }
        return null;
    }
}
