/*
 * Applies the result of an address-selection screen to the buy engine's address component, and
 * opens the address editor when there is no address. dealWithAddress reads extras from the
 * returned Intent and switches on the selected type to set the station flag, the store-pickup
 * flag, the selected id or the site info. The two dealWithNoAddress methods differ only in the
 * code they pass to the editor.
 */
package com.taobao.tao.purchase.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.purchase.protocol.inject.definition.NavigateProtocol;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.AddressComponent;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class AddressUtils {
    public static void dealWithAddress(Intent data, BuyEngine engine) {
        // Without an address component nothing is applied, not even the temp data set just below.
        AddressComponent address = (AddressComponent) engine.getComponentByTag(ComponentTag.ADDRESS, null);
        if (address == null) {
            return;
        }
        engine.setTempObject(data.getSerializableExtra("tempData"));
        // A missing type extra defaults to 0, so the result is handled as the default delivery
        // address.
        int typeInt = data.getIntExtra("selectedAddressType", 0);
        String deliveryInstanceId = data.getStringExtra("deliveryId");
        // 默认收货地址
        switch (typeInt) {
            // Types other than 0, 1 and 2 match no case and leave the component as it was.
            case 0:
                address.setUseStation(false);
                address.setUseMDZT(false);
                String lon = null, lat = null;
                if (data.hasExtra("lon")) {
                    lon = data.getStringExtra("lon");
                }
                if (data.hasExtra("lat")) {
                    lat = data.getStringExtra("lat");
                }
                // The delivery id takes precedence over addressid. If neither is present, the
                // selection stays as it was, although both flags above were already cleared.
                if (deliveryInstanceId != null) {
                    address.setSelectedId(deliveryInstanceId, lon, lat);
                } else {
                    String addressId = null;
                    if (data.hasExtra("addressid")) {
                        addressId = data.getStringExtra("addressid");
                    }
                    if (addressId != null) {
                        address.setSelectedId(addressId, lon, lat);
                    }
                }
                break;
            // 自提点
            case 1:
                // A pickup station needs an id; with an empty or null one this case changes
                // nothing on the component.
                if (TextUtils.isEmpty(deliveryInstanceId)) {
                    break;
                }
                address.setUseStation(true);
                address.setUseMDZT(false);
                address.setSelectedId(deliveryInstanceId);
                break;
            case 2:
                address.setUseStation(false);
                address.setUseMDZT(false);
                String siteInfo = data.getStringExtra("siteInfo");
                address.setSiteInfo(siteInfo);
                break;
        }
    }

    public static void dealWithNoAddressLBS(Context context, NavigateProtocol navigateProtocol) {
        if (navigateProtocol == null) {
            return;
        }
        Bundle address = new Bundle();
        navigateProtocol.openAddressEditor(context, address, 70);
    }

    public static void dealWithNoAddress(Context context, NavigateProtocol navigateProtocol) {
        if (navigateProtocol == null) {
            return;
        }
        Bundle param = new Bundle();
        navigateProtocol.openAddressEditor(context, param, 69);
    }
}
