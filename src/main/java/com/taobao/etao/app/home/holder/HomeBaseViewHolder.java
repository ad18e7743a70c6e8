/*
 * Narrows CommonBaseViewHolder to HomeBaseItem subtypes. An implementer builds its view with
 * createView, then fills it for each item and list position through onBindViewHolder.
 */
package com.taobao.etao.app.home.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.etao.common.holder.CommonBaseViewHolder;
import com.taobao.etao.common.item.HomeBaseItem;

public interface HomeBaseViewHolder<T extends HomeBaseItem> extends CommonBaseViewHolder<T> {

    void onBindViewHolder(int position, T t);

    @Override // com.taobao.etao.common.holder.CommonBaseViewHolder
    View createView(LayoutInflater inflater, ViewGroup parent);
}
