/*
 * Supplies a fixed header view for a super-series section. createView inflates R.layout.ou, and
 * binding changes nothing, so every item shows the same layout content.
 */
package com.taobao.etao.app.home.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.etao.app.home.item.HomeSuperSeriesItem;

public class HomeSuperSeriesHeaderHolder implements HomeBaseViewHolder<HomeSuperSeriesItem> {

    public static transient volatile IpChange $ipChange = null;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        if ($ipChange != null && $ipChange instanceof IpChange){
            return (View) $ipChange.ipc$dispatch("createView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;",new Object[]{this,inflater,parent});
        }
        // Passing parent with attachToRoot false gives the root layout params from parent without
        // adding it; adding the view is left to the caller.
        return inflater.inflate(R.layout.ou, parent, false);
    }

    @Override
    public void onBindViewHolder(int position, HomeSuperSeriesItem item) {
        // Apart from the hook, bind has no body, so position and item are ignored.
        if ($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("onBindViewHolder.(ILcom/taobao/etao/app/home/item/HomeSuperSeriesItem;)V",new Object[]{this,position,item});
            return;
        }
    }
}
