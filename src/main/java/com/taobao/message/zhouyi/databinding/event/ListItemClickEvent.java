/*
 * Describes a click or long click on a list item: the view that was touched, the list's adapter,
 * the item's data path and a long-click flag, all fixed by the constructor. The outer item view is
 * not a constructor argument. It stays null until setItemView is called, so setItemView must run
 * before getItemView is useful. The class does not extend Event, so it carries no source or
 * position field.
 */
package com.taobao.message.zhouyi.databinding.event;

import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.zhouyi.databinding.model.IListAdapter;

/**
 * <p>
 * 列表项点击事件
 */

public class ListItemClickEvent {
    public static transient volatile IpChange $ipChange;

    /**
     * list item 点击View
     */
    private View view;

    /**
     * list item 外层view
     */
    private View itemView;

    /**
     * list item列表的adapter
     */
    private IListAdapter listAdapter;

    /**
     * 是否是长按
     */
    private boolean isLongClick;

    /**
     * 点击的item对应的数据属性
     */
    private String xPath;

    /**
     * The constructor never reads $ipChange, so it always runs its own body. itemView is left null
     * here.
     */
    public ListItemClickEvent(View view, IListAdapter listAdapter, String xPath, boolean isLongClick) {
        this.view = view;
        this.listAdapter = listAdapter;
        this.isLongClick = isLongClick;
        this.xPath = xPath;
    }

    public View getView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View)ipChange.ipc$dispatch("getView.()Landroid/view/View;", new Object[]{this});
        }

        return view;
    }

    /**
     * itemView is the only field that can change after construction. Although the parameter is
     * named view, it fills itemView, not the clicked view returned by getView.
     */
    public void setItemView(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setItemView.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }

        this.itemView = view;
    }

    public View getItemView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View)ipChange.ipc$dispatch("getItemView.()Landroid/view/View;", new Object[]{this});
        }

        return itemView;
    }

    public IListAdapter getListAdapter() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (IListAdapter)ipChange.ipc$dispatch("getListAdapter.()Lcom/taobao/message/zhouyi/databinding/model/IListAdapter;", new Object[]{this});
        }


        return listAdapter;
    }

    public boolean isLongClick() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // The hook's result is unboxed from Boolean, so the hook must return a Boolean or this
            // cast fails.
            return ((Boolean)ipChange.ipc$dispatch("isLongClick.()Z", new Object[]{this})).booleanValue();
        }


        return isLongClick;
    }

    public String getXPath() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String)ipChange.ipc$dispatch("getXPath.()Ljava/lang/String;", new Object[]{this});
        }

        return xPath;
    }
}
