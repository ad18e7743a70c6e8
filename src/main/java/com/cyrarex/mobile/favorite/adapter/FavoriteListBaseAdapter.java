/*
 * Base for the favorite list adapters. It holds the item list, an inflater and an image loader
 * that subclasses use in their own getView. The list is kept by reference, so addNewData appends
 * to the list the caller passed in. For every position getItem returns null and getItemId returns
 * 0.
 */
package com.cyrarex.mobile.favorite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyrarex.mobile.common.image.EtaoImageLoader;

import java.util.List;

/**
 * 收藏夹列表基类
 */
public class FavoriteListBaseAdapter<T> extends BaseAdapter {

    protected List<T> dataList;
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected EtaoImageLoader mImageLoader;

    public FavoriteListBaseAdapter(Context context, List<T> dataList) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        initImageService();
        this.dataList = dataList;
    }

    /**
     * Does not notify the list view of the change. Unlike getCount, it needs a non-null list.
     */
    public void addNewData(List<T> newDataList) {
        dataList.addAll(newDataList);
    }

    private void initImageService() {
        // One loader per adapter, made from the adapter's context.
        mImageLoader = EtaoImageLoader.createMutableImageLoader(mContext);

    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return (dataList != null) ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {

        return null;
    }

    @Override
    public long getItemId(int arg0) {

        return 0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        return null;
    }

    /**
     * 获取收藏夹列表数据
     */
    public List<T> getDataList() {
        return dataList;
    }

}
