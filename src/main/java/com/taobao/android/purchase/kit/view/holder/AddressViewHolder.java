/*
 * Shows the delivery address option of an address component in a row. makeView inflates the layout
 * and caches its text views and arrow, and it must run before bindData and setEnabled, which both
 * use them. bindData keeps the last non-null selected option in a public field, so a later bind
 * with no selection still shows the earlier address. setEnabled ties the arrow's visibility to the
 * enabled state.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.AddressComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.AddressOption;

@ScanEvent
public class AddressViewHolder extends PurchaseViewHolder {
    @BindEvent(1008)
    public View view;

    public TextView tvName;
    public TextView tvMobile;
    public TextView tvAddress;
    public TextView tvAgency;
    public View ivArrow;

    public AddressViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.ut, null);

        tvName = (TextView) view.findViewById(R.id.bzr);
        tvMobile = (TextView) view.findViewById(R.id.bxt);
        tvAddress = (TextView) view.findViewById(R.id.bvb);
        tvAgency = (TextView) view.findViewById(R.id.bvc);
        ivArrow = view.findViewById(R.id.aiq);

        return view;
    }

    public AddressOption option;

    @Override
    public void bindData() {

        AddressComponent comp = (AddressComponent) component;

        AddressOption selected = comp.getSelectedOption();
        // A null selection leaves the previous option in place; if there has never been one,
        // bindData returns and the views keep whatever they showed before.
        if (selected != null) option = selected;

        if (option == null) return;

        String name = option.getFullName();
        if (name == null) name = "";

        // The address line is the label prefix followed by country, province, city, area, town and
        // detail run together with no separators, skipping null parts; province "P", city "C" and
        // detail "D" give prefix + "PCD".
        StringBuilder sb = new StringBuilder("收货地址：");
        String country = option.getCountryName();
        String province = option.getProvinceName();
        String city = option.getCityName();
        String area = option.getAreaName();
        String town = option.getTownName();
        String detail = option.getAddressDetail();

        if (country != null) sb.append(country);
        if (province != null) sb.append(province);
        if (city != null) sb.append(city);
        if (area != null) sb.append(area);
        if (town != null) sb.append(town);
        if (detail != null) sb.append(detail);

        tvName.setText("收货人：" + name);
        tvMobile.setText(option.getMobile());
        tvAddress.setText(sb.toString());

        String agencyReceiveDesc = option.getAgencyReceiveDesc();
        // A null or empty agency description hides the view with GONE; any other value is shown in
        // parentheses, so "x" becomes "(x)".
        if (TextUtils.isEmpty(agencyReceiveDesc)) {
            tvAgency.setVisibility(View.GONE);
        } else {
            tvAgency.setVisibility(View.VISIBLE);
            tvAgency.setText("(" + agencyReceiveDesc + ")");
        }
    }

    @Override
    public void setEnabled() {
        super.setEnabled();
        // INVISIBLE rather than GONE keeps the arrow's space, so the row layout does not shift
        // when the enabled state changes.
        ivArrow.setVisibility(isEnabled() ? View.VISIBLE : View.INVISIBLE);
    }
}
