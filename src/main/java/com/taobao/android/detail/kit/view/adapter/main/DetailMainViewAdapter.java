/*
 * Feeds a list from a copy of the given models and caches one holder per model. getView looks up
 * the model's holder and, on a miss, asks the factory manager for one. The holder then makes its
 * view once and binds the model on every call. setDataSource and onDestroy both end every cached
 * holder and clear the cache.
 */
package com.taobao.android.detail.kit.view.adapter.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.android.detail.kit.view.factory.manager.ViewHolderFactoryManager;
import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the main area's view models, each shown by the view holder that the registered factories give for it.
 * A holder is made once per model and keeps its view; a model no factory shows takes an empty view.
 */
public class DetailMainViewAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final List<MainViewModel> mDataSource = new ArrayList<MainViewModel>();
    /**
     * Keyed by model equality, so equal models in the list share one holder and therefore one
     * view.
     */
    private final HashMap<MainViewModel, DetailViewHolder<MainViewModel>> mHolders =
            new HashMap<MainViewModel, DetailViewHolder<MainViewModel>>();

    public DetailMainViewAdapter(Activity activity) {
        this.mActivity = activity;
    }

    public void setDataSource(List<MainViewModel> dataSource) {
        // Holders made for the old list are ended before the new models arrive. The adapter does
        // not notify the list itself.
        destroyHolders();
        mDataSource.clear();
        if (dataSource != null) {
            // Copies the elements, so later changes to the caller's list do not reach the adapter.
            // A null list leaves the adapter empty.
            mDataSource.addAll(dataSource);
        }
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public MainViewModel getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainViewModel model = getItem(position);
        DetailViewHolder<MainViewModel> holder = mHolders.get(model);
        if (holder == null) {
            holder = (DetailViewHolder<MainViewModel>) ViewHolderFactoryManager.getInstance().makeViewHolder(mActivity, model);
            // A model no factory shows gets a fresh empty View on each call. Nothing is cached for
            // it, so the factory is asked again next time.
            if (holder == null) {
                return new View(mActivity);
            }
            mHolders.put(model, holder);
        }
        // convertView is ignored, and the holder's own view is returned, so each model keeps the
        // same view object across scrolls.
        View view = holder.makeView(model);
        holder.bindData(model);
        return view;
    }

    public void onDestroy() {
        destroyHolders();
    }

    private void destroyHolders() {
        for (DetailViewHolder<MainViewModel> holder : mHolders.values()) {
            holder.onDestroy();
        }
        mHolders.clear();
    }
}
