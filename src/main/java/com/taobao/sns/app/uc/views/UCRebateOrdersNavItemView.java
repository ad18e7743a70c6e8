/*
 * Wraps one rebate-orders nav item: the constructor inflates and binds the layout, render sets
 * title and icon from a UCRebateNavItem, and setNewOrdersNofity shows or hides the count badge
 * independently of render.
 */
package com.taobao.sns.app.uc.views;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taobao.etao.R;
import com.taobao.sns.app.uc.data.items.UCRebateNavItem;
import com.taobao.sns.util.CommonUtils;
import com.taobao.sns.views.EtaoDraweeView;

public class UCRebateOrdersNavItemView {
    @Bind({R.id.user_center_rebate_orders_item_notify})
    TextView mNewOrdersNofity;
    @Bind({R.id.user_center_rebate_orders_item_icon})
    EtaoDraweeView mRebateOrdersItemIcon;
    @Bind({R.id.user_center_rebate_orders_item_text})
    TextView mRebateOrdersItemText;
    private View mView;

    public UCRebateOrdersNavItemView(LayoutInflater inflater) {
        this.mView = inflater.inflate(R.layout.uc_rebate_nav_item, null);
        ButterKnife.bind(this, this.mView);
    }

    public View getView() {
        return this.mView;
    }

    @SuppressLint({"NewApi"})
    public void render(UCRebateNavItem item) {
        if (item != null && this.mRebateOrdersItemIcon != null && this.mRebateOrdersItemText != null) {
            this.mRebateOrdersItemText.setText(item.mTitle);
            // An empty icon keeps the previous image.
            if (!TextUtils.isEmpty(item.mIcon)) {
                this.mRebateOrdersItemIcon.setAnyImageURI(Uri.parse(item.mIcon));
            }
        }
    }

    public void setNewOrdersNofity(String value) {
        // Empty or zero counts hide the badge, for example "0" hides it and "3" shows the text 3;
        // INVISIBLE keeps its space, so the surrounding layout does not shift.
        if (TextUtils.isEmpty(value) || CommonUtils.getSafeIntValue(value) == 0) {
            this.mNewOrdersNofity.setVisibility(View.INVISIBLE);
            return;
        }
        this.mNewOrdersNofity.setVisibility(View.VISIBLE);
        // The badge shows the raw string, not the parsed number.
        this.mNewOrdersNofity.setText(value);
    }
}
