/*
 * Builds the row view for a UCTransparentItemInfo entry. createView inflates layout a2m, keeps its
 * UCTransparentView, gives that view a theme background when one exists and, inside
 * UserCenterActivity, hands it the activity's dispatch view. All of this setup happens once, in
 * createView.
 */
package com.taobao.sns.app.uc.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.etao.common.holder.CommonBaseViewHolder;
import com.taobao.sns.app.uc.UserCenterActivity;
import com.taobao.sns.app.uc.item.UCTransparentItemInfo;
import com.taobao.sns.app.uc.view.UCTransparentView;
import com.taobao.sns.model.theme.ThemeDataModel;

public class UCTransparentViewHolder implements CommonBaseViewHolder<UCTransparentItemInfo> {

    /**
     * When this hook is set, each method passes its call and arguments to ipc$dispatch, keyed by
     * the method signature string, and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Assigned in createView and null until then.
     */
    public UCTransparentView mTransparentView;


    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("createView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, inflater, parent});
        }
        // Passing parent with attachToRoot false gives the root layout params from parent without
        // adding it, so the list container does the attaching.
        View view = inflater.inflate(R.layout.a2m, parent, false);
        mTransparentView = (UCTransparentView)view.findViewById(R.id.buq);

        //从theme中将view的背景取出来
        Drawable drawable = ThemeDataModel.getInstance().findNavDrawableByPlace("UserTrans");
        // If the theme has no drawable for UserTrans, the background from the layout stays.
        if (drawable != null) {
            mTransparentView.setBackground(drawable);
        }

        Context context = inflater.getContext();
        // Only a UserCenterActivity context gives the view a dispatch target; other hosts leave it
        // unset. The cast expects getDispatchView to return a ViewGroup.
        if (context instanceof UserCenterActivity) {
            UserCenterActivity activity = (UserCenterActivity) context;
            mTransparentView.setDispatchView((ViewGroup) activity.getDispatchView());
        }
        return view;
    }

    @Override
    public void onBindViewHolder(int dataId, UCTransparentItemInfo data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBindViewHolder.(ILcom/taobao/sns/app/uc/item/UCTransparentItemInfo;)V", new Object[]{this, new Integer(dataId), data});
            return;
        }
    }

}
