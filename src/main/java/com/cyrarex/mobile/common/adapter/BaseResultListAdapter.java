/*
 * Abstract list adapter over a List of L, for which subclasses supply only getView. The list can
 * grow through addNewList, which notifies the view, or through addItem and remove, which do not.
 * An image loader exists only when the three-argument constructor is asked for one, and
 * attachImageView loads nothing without it.
 */
package com.cyrarex.mobile.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyrarex.mobile.common.image.EtaoImageLoader;

import in.srain.cube.image.CubeImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 结果列表展示用的适配器，不是协议数据适配器
 */
public abstract class BaseResultListAdapter<L> extends BaseAdapter {
    /**
     * The empty default is replaced by whatever list the constructor receives, which may be null.
     */
    protected List<L>       dataList = Collections.emptyList();
    protected LayoutInflater mInflater;
    protected EtaoImageLoader mEtaoImageLoader;

    public BaseResultListAdapter(Context context, List<L> datas) {
        this.mInflater = LayoutInflater.from(context);
        this.dataList = datas;
    }
    
    /**
     * Only this constructor can create the image loader, and only when isNeedLoader is true.
     */
    public BaseResultListAdapter(Context context, List<L> datas, boolean isNeedLoader) {
        this.mInflater = LayoutInflater.from(context);
        this.dataList = datas;
        if (isNeedLoader) {
            mEtaoImageLoader = EtaoImageLoader.createMutableImageLoader(context);
        }
    }

    /**
     * defaultRes is not used; when no loader was created the image is left untouched.
     */
    public void attachImageView(String imageUrl, CubeImageView imageView, int defaultRes) {
        if (mEtaoImageLoader != null) {
            imageView.loadImage(mEtaoImageLoader, imageUrl);
        } 
    }
    /**
     * 添加新的数据集
     * 
     * @param dataList
     */
    public void addNewList(List<L> dataList) {
        // Swapping in a fresh LinkedList when the list is null or empty makes addAll work even if
        // the current list is Collections.emptyList, which does not support adding.
        if (this.dataList == null || this.dataList.size() <= 0) {
            this.dataList = new LinkedList<L>();
        }
        if (dataList != null && dataList.size() > 0) {
            this.dataList.addAll(dataList);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 添加数据项到指定位置
     * 
     * @param item
     * @param p
     */
    public void addItem(L item, int p) {
        // Neither addItem nor remove calls notifyDataSetChanged, so the caller must. p must lie
        // between 0 and the list size.
        if (null != item && dataList != null) {
            dataList.add(p, item);
        }
    }

    /**
     * 删除指定数据项
     * 
     * @param j
     */
    public void remove(int j) {
        if (dataList != null && dataList.size() > 0) {
            dataList.remove(j);
        }
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int index) {
        // An index past the end is clamped to the last item: with 3 items, index 5 reads index 2.
        // On an empty list the index becomes -1 and get throws.
        index = index >= getCount() ? getCount() - 1 : index;
        return dataList.get(index);
    }

    @Override
    public long getItemId(int id) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

}
