/* Stand-in for the detail SDK's view holder (outside SDK): makeView builds the holder's view once (getView),
 * bindData keeps the model and fills the view from it (fillData). */
package com.taobao.android.detail.core.detail.kit.view.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class DetailViewHolder<T> {
    public Context mContext;
    public View mContentView;
    public T mViewModel;

    public DetailViewHolder(Context context) {
        this.mContext = context;
    }

    public View makeView(T viewModel, ViewGroup parent) {
        if (mContentView == null) {
            mContentView = getView(mContext, parent);
        }
        return mContentView;
    }

    public void bindData(T viewModel) {
        mViewModel = viewModel;
        fillData(viewModel);
    }

    protected abstract View getView(Context context, ViewGroup parent);

    protected abstract void fillData(T viewModel);

    public void onDestroy() {
    }
}
