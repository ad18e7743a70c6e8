/*
 * Binds the icon, title text and new-orders badge of UCRebateOrdersNavItemView from the rebate nav
 * item layout via ButterKnife, and clears the three fields on unbind.
 */
package com.taobao.sns.app.uc.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.etao.R;
import com.taobao.sns.views.EtaoDraweeView;

public class UCRebateOrdersNavItemView$$ViewBinder<T extends UCRebateOrdersNavItemView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // These are required lookups, so a layout without any of the three ids fails during bind
        // with the field named, rather than leaving that field null.
        target.mRebateOrdersItemIcon = (EtaoDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.user_center_rebate_orders_item_icon, "field 'mRebateOrdersItemIcon'"), R.id.user_center_rebate_orders_item_icon, "field 'mRebateOrdersItemIcon'");
        target.mNewOrdersNofity = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.user_center_rebate_orders_item_notify, "field 'mNewOrdersNofity'"), R.id.user_center_rebate_orders_item_notify, "field 'mNewOrdersNofity'");
        target.mRebateOrdersItemText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.user_center_rebate_orders_item_text, "field 'mRebateOrdersItemText'"), R.id.user_center_rebate_orders_item_text, "field 'mRebateOrdersItemText'");
    }

    @Override
    public void unbind(T target) {
        // Once these are null, render skips its work, since it checks the icon and text fields
        // first.
        target.mRebateOrdersItemIcon = null;
        target.mNewOrdersNofity = null;
        target.mRebateOrdersItemText = null;
    }
}
