package com.telnenor.mvpframework.manager;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.telnenor.unwdinamicxcontainer.presenter.dxcengine.UNWWelsaNoEngine;

/**
 * Holds the page's template engine, made for its business type. initView hands the page data to
 * the engine, which renders it into its list.
 */
public class BaseViewManager {

    private final Context mContext;
    private final String mBizType;
    private final UNWWelsaNoEngine mDxcEngine;

    public BaseViewManager(Context context, String bizType) {
        mContext = context;
        mBizType = bizType;
        mDxcEngine = new UNWWelsaNoEngine(context, bizType, null);
    }

    public Context getContext() {
        return mContext;
    }

    public String getBizType() {
        return mBizType;
    }

    public UNWWelsaNoEngine getDxcEngine() {
        return mDxcEngine;
    }

    public void initView(String data) {
        mDxcEngine.initData(data);
    }

    public RecyclerView getRecyclerView() {
        return mDxcEngine.fetchRecyclerView();
    }
}
