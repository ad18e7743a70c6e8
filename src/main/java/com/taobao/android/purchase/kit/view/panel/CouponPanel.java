/*
 * Panel that lists a coupon component's options under its detail title. It only displays them, so
 * the OK button is hidden and confirm does nothing.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.android.purchase.kit.view.adapter.CouponAdapter;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.CouponComponent;

public class CouponPanel extends PopupPanel<CouponComponent> {

    private ListView listView;

    public CouponPanel(Activity activity) {
        super(activity);
    }

    @Override
    public View inflate() {
        View view = View.inflate(activity, R.layout.purchase_coupon_panel, null);
        listView = (ListView) view.findViewById(R.id.aps);
        return view;
    }

    @Override
    public void fillData(CouponComponent couponComponent) {
        setTitle(couponComponent.getDetailTitle());
        // A new adapter is built on every fill, so the options of an earlier component are
        // replaced rather than merged.
        listView.setAdapter(new CouponAdapter(couponComponent.getOptions()));
    }

    @Override
    public void initTvOK() {
        TextView view = (TextView) vContent.findViewById(R.id.bva);
        // The button is hidden because choosing a coupon has no confirmation step.
        view.setVisibility(View.GONE);
    }

    @Override
    public void initTvCancel() {
        // Keeps the parent's cancel setup and only changes the button label to a string resource.
        super.initTvCancel();
        TextView view = (TextView) vContent.findViewById(R.id.bvo);
        view.setText(activity.getString(R.string.a_p));
    }

    @Override
    public void confirm() {
        // 优惠券面板无确认操作
    }

}
