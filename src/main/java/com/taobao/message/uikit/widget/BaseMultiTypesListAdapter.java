/*
 * Extends the single-layout adapter to several row layouts, with the subclass's mapData2Id
 * returning the layout resource to inflate for each item. getItemViewType hands out view types
 * lazily, numbering each distinct id 0, 1, 2 in the order first seen. getView inflates the item's
 * own layout, and because the list recycles views per type, a recycled view's tag holder matches
 * its layout.
 */
package com.taobao.message.uikit.widget;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public abstract class BaseMultiTypesListAdapter<T, V> extends BaseListAdapter<T, V> {

    public static transient volatile IpChange $ipChange;
    // 一共有多少种type
    private int mViewTypeCount;
    // 存储当前列表中已经存在的item类型和type的映射，当发现一个新的item类型时，type+1，然后分配一个新的type
    private SparseIntArray mTypeMap = new SparseIntArray();
    //最大的type
    private int mMaxType = -1;

    public BaseMultiTypesListAdapter(Context context, int viewTypeCount, List<V> dataList) {
        // Resource id 0 is passed up because inflation here uses mapData2Id instead of
        // mResourceId.
        super(context, 0, dataList);
        mViewTypeCount = viewTypeCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (View) $ipChange.ipc$dispatch("getView.(ILandroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, new Integer(position), convertView, parent});
        } else {
            V dataObject = mDataList.get(position);
            Object fillHolder;
            if(convertView == null){
                convertView = inflateByResourceId(mapData2Id(dataObject), parent);
                fillHolder = view2Holder(convertView,position);
                convertView.setTag(fillHolder);
            } else {
                fillHolder = convertView.getTag();
            }
            bindViewHolder((T) fillHolder, dataObject, position);
            return convertView;
        }
    }

    @Override
    public int getViewTypeCount() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getViewTypeCount.()I", new Object[]{this})).intValue();
        } else {
            return mViewTypeCount;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getItemViewType.(I)I", new Object[]{this, new Integer(position)})).intValue();
        } else {
            // Positions past the end get -1 instead of an out-of-bounds lookup.
            if (mDataList.size() <= position) {
                return -1;
            }
            int id = mapData2Id(mDataList.get(position));
            // -1 marks an id not yet seen, which works because assigned types start at 0. Items
            // with ids L1, L2, L1 get types 0, 1, 0; the number of distinct ids must stay below
            // mViewTypeCount, as the list needs types under getViewTypeCount.
            if (mTypeMap.get(id, -1) != -1) {
                return mTypeMap.get(id);
            } else {
                ++mMaxType;
                mTypeMap.put(id, mMaxType);
                return mMaxType;
            }
        }
    }

    /**
     * 根据数据映射相应的Id，然后再根据Id可以获取到type和对应的layoutId，以找到对应的layout
     * @param v
     * @return
     */
    public abstract int mapData2Id(V v);
}
