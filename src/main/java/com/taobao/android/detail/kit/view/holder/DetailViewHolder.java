package com.taobao.android.detail.kit.view.holder;

import android.content.Context;
import android.view.View;

import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;

/**
 * Shows one view model of the detail page: makeView builds the holder's view once (getView), bindData keeps the
 * model and fills the view from it (fillData).
 */
public abstract class DetailViewHolder<T extends MainViewModel> {
    public Context mContext;
    public View mContentView;
    public T mViewModel;

    public DetailViewHolder(Context context) {
        this.mContext = context;
    }

    public View makeView(T viewModel) {
        if (mContentView == null) {
            mContentView = getView(mContext);
        }
        return mContentView;
    }

    public void bindData(T viewModel) {
        mViewModel = viewModel;
        fillData(viewModel);
    }

    public View getContentView() {
        return mContentView;
    }

    protected abstract View getView(Context context);

    protected abstract void fillData(T viewModel);

    public void onDestroy() {
    }
}
