/*
 * Drives one rebate navigation cell made of an icon, a title and a count badge. The constructor
 * inflates the cell and binds it. render fills the icon and title from a UCRebateNavItem, while
 * notifyNum is a separate call that shows or hides the badge, so counts can change without
 * rendering the item again.
 */
package com.taobao.sns.app.uc.view;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.app.uc.data.items.UCRebateNavItem;
import com.taobao.sns.utils.CommonUtils;
import com.taobao.sns.views.image.EtaoDraweeView;

/**
 * 导航栏中的一项
 */
public class UCRebateNavItemView {
    public static transient volatile IpChange $ipChange;
    private View mView;

    public UCRebateNavItemView(LayoutInflater inflater) {
        mView = inflater.inflate(R.layout.a2s, null);
        ButterKnife.bind(this, mView);
    }


    public View getView() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (View) $ipChange.ipc$dispatch("getView.()Landroid/view/View;", new Object[]{this});
        }
        return mView;
    }

    @BindView(R.id.c6g)
    public TextView mNumNotify;

    @BindView(R.id.c6f)
    public EtaoDraweeView mRebateOrdersItemIcon;

    @BindView(R.id.c6h)
    public TextView mRebateOrdersItemText;

    @SuppressLint("NewApi")
    public void render(final UCRebateNavItem item) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("render.(Lcom/taobao/sns/app/uc/data/items/UCRebateNavItem;)V", new Object[]{this, item});
            return;
        }
        if (item == null) {
            return;
        }
        // If either view is null, render leaves the cell as it is.
        if (mRebateOrdersItemIcon == null || mRebateOrdersItemText == null) {
            return;
        }
        mRebateOrdersItemText.setText(item.mTitle);
        // An empty icon keeps whatever image was set before.
        if (!TextUtils.isEmpty(item.mIcon)) {
            Uri iconUrl = Uri.parse(item.mIcon);
            mRebateOrdersItemIcon.setAnyImageURI(iconUrl);
        }
    }

    public void notifyNum(String num) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("notifyNum.(Ljava/lang/String;)V", new Object[]{this, num});
            return;
        }
        // The badge appears only for a non-empty num whose getSafeIntValue is not zero; for
        // example, "3" shows "3". A null or empty num hides it, as does any value getSafeIntValue
        // turns into 0. INVISIBLE keeps the badge's space, so the cell layout does not shift.
        if (!TextUtils.isEmpty(num) && CommonUtils.getSafeIntValue(num) != 0) {
            mNumNotify.setVisibility(View.VISIBLE);
            mNumNotify.setText(num);
        } else {
            mNumNotify.setVisibility(View.INVISIBLE);
        }
    }
}
