/*
 * Shows a read-only popup listing a shop's promotion details. fillData sets the title and a
 * ShopPromotionDetailAdapter over the component's options, initTvOK hides the OK text,
 * initTvCancel relabels the cancel text after the base setup, and confirm does nothing.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.android.purchase.kit.view.adapter.ShopPromotionDetailAdapter;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ShopPromotionDetailComponent;

public class ShopPromotionDetailPanel extends PopupPanel<ShopPromotionDetailComponent> {
    private ListView                lv;

    public ShopPromotionDetailPanel(Activity activity) {
        super(activity);
    }

    @Override
    public View inflate() {
        View vContent = View.inflate(activity,
                                     R.layout.purchase_shop_promotion_panel,
                                     null);
        lv = (ListView) vContent.findViewById(R.id.apq);
        return vContent;
    }

    @Override
    public void fillData(ShopPromotionDetailComponent component) {
        this.setTitle(component.getTitle());
        lv.setAdapter(new ShopPromotionDetailAdapter(component.getOptions()));
    }

    @Override
    public void initTvOK() {
        TextView tvConfirm = (TextView) vContent.findViewById(R.id.bva);
        tvConfirm.setVisibility(View.GONE);
    }

    @Override
    public void initTvCancel() {
        super.initTvCancel();
        TextView tvCancel = (TextView) vContent.findViewById(R.id.bvo);
        tvCancel.setText(activity.getString(R.string.a_p));
    }

    /**
     * There is nothing to apply, and initTvOK already hides the OK text.
     */
    @Override
    public void confirm() {

    }
}
