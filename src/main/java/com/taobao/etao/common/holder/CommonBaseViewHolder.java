/*
 * Contract for list row holders: createView builds and returns the row view, and onBindViewHolder,
 * called after it, fills that view per position.
 */
package com.taobao.etao.common.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.etao.common.item.CommonBaseItem;

public interface CommonBaseViewHolder<T extends CommonBaseItem> {
    View createView(LayoutInflater inflater, ViewGroup viewGroup);
    void onBindViewHolder(int pos, T data);

    public static class ClickInfo {
        public String id;
        public String url;
        public int pos;
    }
}
