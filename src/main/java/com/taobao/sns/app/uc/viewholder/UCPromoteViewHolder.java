/*
 * Holds one UcPromoteView from R.layout.a2k and passes the bound item's promote data to it.
 * createView must run first so the view reference exists when onBindViewHolder runs.
 */
package com.taobao.sns.app.uc.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.etao.common.holder.CommonBaseViewHolder;
import com.taobao.sns.app.uc.item.UCPromoteItemInfo;
import com.taobao.sns.app.uc.view.UcPromoteView;

public class UCPromoteViewHolder implements CommonBaseViewHolder<UCPromoteItemInfo> {

    public static transient volatile IpChange $ipChange;

    private UcPromoteView ucPromoteView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (ipChange!=null && ipChange instanceof IpChange){
            return (View)ipChange.ipc$dispatch("createView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;",new Object[]{this,inflater,parent});
        }

        View view = inflater.inflate(R.layout.a2k,parent,false);
        ucPromoteView = view.findViewById(R.id.c6d);
        return view;
    }

    @Override
    public void onBindViewHolder(int position, UCPromoteItemInfo object) {
        IpChange ipChange = $ipChange;
        if (ipChange!=null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("onBindViewHolder.(ILcom/taobao/sns/app/uc/item/UCPromoteItemInfo;)V",new Object[]{this,new Integer(position),object});
            return;
        }
        // With a null info or a null ucPromoteItem nothing is pushed, so the view keeps whatever
        // an earlier bind gave it.
        if (object != null && object.ucPromoteItem!= null) {
            ucPromoteView.notifyData(object.ucPromoteItem);
        }
    }
}
