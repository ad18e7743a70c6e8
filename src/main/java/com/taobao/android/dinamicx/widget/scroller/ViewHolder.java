/*
 * Wraps one scroller item view and caches its child views by id, so the setters can update text,
 * color, listeners, background and visibility without repeating findViewById. Holders come only
 * from the two create factories, which either inflate a layout or wrap an existing view.
 */
package com.taobao.android.dinamicx.widget.scroller;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.dinamicx.widget.DXScrollerLayout;

public class ViewHolder extends DXScrollerLayout.ScrollerAdapter.ItemViewHolder {
    private View mConvertView;
    private SparseArray<View> mViews;

    /**
     * Private so that holders are built only through create; the view cache starts empty and fills
     * lazily.
     */
    private ViewHolder(View convertView) {
        super(convertView);
        mConvertView = convertView;
        mViews = new SparseArray<View>();
    }

    public static ViewHolder create(Context context, int layoutId, ViewGroup parent) {
        // attachToRoot is false, so the parent only resolves layout params and the new view is not
        // added to it.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    public static ViewHolder create(View itemView) {
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    public <T extends View> T getView(int viewId) {
        // A miss stores whatever findViewById returns, but a stored null reads back as absent, so
        // a missing id is searched again on each call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: a view of the wrong type fails with ClassCastException where the caller
        // assigns it.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public View getSwipeView() {
        // Returns the second child only when the item has exactly two children; any other count
        // gives null.
        ViewGroup parent = (ViewGroup) mConvertView;
        int childCount = parent.getChildCount();
        if (childCount == 2) {
            return parent.getChildAt(1);
        }
        return null;
    }

    public void setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
    }

    public void setText(int viewId, int textId) {
        TextView view = getView(viewId);
        view.setText(textId);
    }

    /**
     * 设置字体颜色
     */
    public void setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
    }

    /***
     * 设置监听器
     */
    public void setOnClickListener(int viewId, View.OnClickListener onClickListener) {
        View v = getView(viewId);
        v.setOnClickListener(onClickListener);
    }

    /***
     * 设置背景图片
     */
    public void setBgResource(int viewId, int resId) {
        View v = getView(viewId);
        v.setBackgroundResource(resId);
    }

    public void setBgColor(int viewId, int color) {
        View v = getView(viewId);
        v.setBackgroundColor(color);
    }

    public void setVisibility(int viewId, int visibility) {
        View v = getView(viewId);
        v.setVisibility(visibility);
    }
}
