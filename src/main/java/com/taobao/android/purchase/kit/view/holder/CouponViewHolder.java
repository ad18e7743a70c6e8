/*
 * Shows a coupon component as a row with an icon, a total-value title, a detail line with its own
 * icon, and a checkbox for the selected state. makeView inflates the row and caches its views,
 * including the detail area, which is exposed as a second annotated view. bindData fills these
 * views, and setEnabled passes the enabled state on to the checkbox and the detail area.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.inject.wrapper.ImageLoaderWrapper;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.CouponComponent;

@ScanEvent
public class CouponViewHolder extends PurchaseViewHolder {
    @BindEvent(1009)
    public View view;

    /**
     * Unlike the row view, this field points at a sub-view found inside the row, not at the row
     * itself.
     */
    @BindEvent(1005)
    public View detailView;

    private AliImageView ivIcon;
    private AliImageView ivDetailIcon;
    private TextView tvTitle;
    private TextView tvDetail;
    private CheckBox cb;

    private CouponComponent couponComponent;

    public CouponViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.purchase_coupon_row, null);

        ivIcon = (AliImageView) view.findViewById(R.id.uu);
        tvTitle = (TextView) view.findViewById(R.id.bzr);
        ivDetailIcon = (AliImageView) view.findViewById(R.id.us);
        tvDetail = (TextView) view.findViewById(R.id.ut);
        cb = (CheckBox) view.findViewById(R.id.uo);
        detailView = view.findViewById(R.id.ur);

        return view;
    }

    @Override
    public void bindData() {
        couponComponent = (CouponComponent) component;

        final String icon = couponComponent.getIcon();
        // Each of the two icons is loaded only when its address is non-empty, at its layout-param
        // size, and is hidden with GONE otherwise, so a rebind without an icon hides the old one.
        if (!TextUtils.isEmpty(icon)) {
            ivIcon.setVisibility(View.VISIBLE);
            ImageLoaderWrapper.loadImage(icon, ivIcon.getLayoutParams().width, ivIcon.getLayoutParams().height, ivIcon);
        } else {
            ivIcon.setVisibility(View.GONE);
        }

        final String detailIcon = ((CouponComponent) component).getDetailIcon();
        if (!TextUtils.isEmpty(detailIcon)) {
            ivDetailIcon.setVisibility(View.VISIBLE);
            ImageLoaderWrapper.loadImage(detailIcon, ivDetailIcon.getLayoutParams().width, ivDetailIcon.getLayoutParams().height, ivDetailIcon);
        } else {
            ivDetailIcon.setVisibility(View.GONE);
        }

        tvTitle.setText(couponComponent.getTotalValue());
        tvDetail.setText(couponComponent.getDetailTitle());

        // The checkbox only reflects getSelected; nothing in this class listens for the user
        // changing it.
        cb.setChecked(couponComponent.getSelected());
    }

    @Override
    public void setEnabled() {
        super.setEnabled();
        cb.setEnabled(isEnabled());
        // The detail area is disabled together with the checkbox.
        detailView.setEnabled(isEnabled());
    }

}
