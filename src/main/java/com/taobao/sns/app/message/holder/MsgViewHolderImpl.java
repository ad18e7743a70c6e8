/*
 * Each message row type meets this contract: createView builds and returns the row view once, then
 * onBindViewHolder fills it with a bean for a list position.
 */
package com.taobao.sns.app.message.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.sns.app.message.item.MessageBean;

public interface MsgViewHolderImpl<T extends MessageBean> {

    View createView(LayoutInflater inflater, ViewGroup parent);

    void onBindViewHolder(int position, T bean);
}
