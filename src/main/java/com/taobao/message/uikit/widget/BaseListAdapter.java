/*
 * Base for single-layout list adapters that reuse rows through the view-holder pattern. getView
 * inflates mResourceId only when the list supplies no recycled view, has the subclass build a
 * holder through view2Holder and stores it as the view's tag. Recycled views hand that tag back,
 * and bindViewHolder then fills the holder with the item at the position. Subclasses only describe
 * how to find child views once and how to bind data each time.
 */
package com.taobao.message.uikit.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T,V> extends BaseAdapter {

    public static transient volatile IpChange $ipChange;
    public LayoutInflater mInflater;
    public Context mContext;

    /**
     * Starts as an empty list so getCount works when the constructor gets null; a non-null list
     * replaces it by reference, so changes the caller makes to that list show after
     * notifyDataSetChanged.
     */
    public List<V> mDataList = new ArrayList<V>();
    public int mResourceId;// 用于初始化资源文件

    /**
     * 构造函数
     *
     * @param context    缓存上下文的引用，用于初始化layOutinflate
     * @param resourceId 每项引用的布局文件Id
     * @param dataList   需要绑定的数据列表
     */
    public BaseListAdapter(Context context, int resourceId, List<V> dataList) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mResourceId = resourceId;
        mContext = context;
        if (dataList != null) {
            mDataList = dataList;
        }

    }

    @Override
    public int getCount() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
        } else {
            return mDataList != null ? mDataList.size() : 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return $ipChange.ipc$dispatch("getItem.(I)Ljava/lang/Object;", new Object[]{this, new Integer(position)});
        } else {
            return mDataList != null ? mDataList.get(position) : null;
        }
    }

    @Override
    public long getItemId(int position) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getItemId.(I)J", new Object[]{this, new Integer(position)})).longValue();
        } else {
            // The row position serves as the item id.
            return position;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (View) $ipChange.ipc$dispatch("getView.(ILandroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, new Integer(position), convertView, parent});
        } else {
            // The item is read before anything else, so an out-of-range position fails before any
            // inflation.
            V dataObject = mDataList.get(position);
            Object fillHolder;
            if (convertView == null) {
                convertView = inflateByResourceId(mResourceId, parent);
                fillHolder = view2Holder(convertView, position);
                convertView.setTag(fillHolder);
            } else {
                fillHolder = convertView.getTag();
            }
            // The unchecked cast depends on every recycled view's tag having come from
            // view2Holder; any other tag type fails here with a ClassCastException.
            bindViewHolder((T) fillHolder, dataObject, position);
            return convertView;
        }
    }

    /**
     * 根据资源id生成视图
     *
     * @param resouceId 用于生成视图的资源id
     *
     */
    public View inflateByResourceId(int resouceId, ViewGroup parent) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (View) $ipChange.ipc$dispatch("inflateByResourceId.(ILandroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, new Integer(resouceId), parent});
        } else {
            // attachToRoot false lets the parent's layout params apply to the row without adding
            // it, since the list adds rows itself.
            return mInflater.inflate(resouceId, parent, false);
        }

    }

    /**
     * 将视图映射成界面需要绑定的数据
     *
     * @param view     需要映射进ViewHolder的视图;传递进来的convertView必定已经是需要的视图，子类无需再实现inflate的过程
     * @param position
     */
    public abstract T view2Holder(View view, int position);

    /**
     * 绑定数据核心实现
     *
     * @param holder   需要填充进的view容器
     * @param dataItem 其中一项需要绑定的数据Item
     * @param position
     */
    public abstract void bindViewHolder(T holder, V dataItem, int position);
}
