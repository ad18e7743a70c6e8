/*
 * Handles navigation requests from the purchase flow: opening URLs, opening URLs for a result,
 * launching address editing or adding, and applying returned address choices. onActivityResult
 * chooses its branch by result code, not request code. ADDR_EDIT reads the new id from the
 * "addrId" extra and ADDR_CHOOSE reads it from "deliveryAddressId". Either branch writes the id
 * into the address component's "fields.selectedId", reloads the component and notifies linked
 * components.
 */
package com.taobao.etao.order.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.android.purchase.protocol.inject.definition.NavigateProtocol;
import com.taobao.etao.order.addr.EtaoAddressActivity;
import com.taobao.sns.router.PageRouter;
import com.taobao.tao.purchase.PurchaseCoreActivity;
import com.taobao.tao.purchase.inject.Implementation;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

@Implementation(singleton = true)
public class EtaoNavigateProvider implements NavigateProtocol {

    /**
     * Intent extra key that carries the edited address id back to onActivityResult.
     */
    public static final String ADDR_ID = "addrId";
    /**
     * Used both as the request code that starts the address activity and as a result code checked
     * in onActivityResult. ADDR_CHOOSE is checked only as a result code.
     */
    public static final int ADDR_EDIT = 11;
    public static final int ADDR_CHOOSE = 12;

    @Override
    public void openUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("//")) {
            url = "http:" + url;
        }
        PageRouter.getInstance().gotoPage(url);
    }

    @Override
    public void openUrlForResult(Context context, String url, int requestCode, Bundle extras) {
        // Extras are attached only when given. The request code goes to the navigator so the
        // result returns to the caller.
        if (extras == null) {
            Nav.from(context).forResult(requestCode).toUri(url);
        } else {
            Nav.from(context).withExtras(extras).forResult(requestCode).toUri(url);
        }
    }

    @Override
    public void openAddressEditor(Context context, Component component, int requestCode) {

    }

    @Override
    public void openAddressEditor(Context context, Bundle extras, int requestCode) {
        // Request code 52 opens the in-app address activity with the given extras, started with
        // ADDR_EDIT rather than 52. Code 69 opens the add-address web page marked as default,
        // using the caller's request code. Any other code does nothing.
        switch (requestCode) {
            case 52:
                // Only an activity can start another activity for a result, so case 52 does
                // nothing for any other context.
                if (context instanceof Activity) {
                    Intent intent = new Intent(context, EtaoAddressActivity.class);
                    intent.putExtras(extras);
                    ((Activity)context).startActivityForResult(intent, ADDR_EDIT);
                }
                break;
            case 69:
                Bundle bundle = new Bundle();
                bundle.putBoolean("setAsDefault", true);
                Nav.from(context).forResult(requestCode).withExtras(bundle).toUri("https://my.m.taobao.com/deliver/add_address.htm");
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode == ADDR_EDIT) {
            // The activity is cast to PurchaseCoreActivity, so this path requires the caller to be
            // one.
            BuyEngine engine = ((PurchaseCoreActivity)activity).buyEngine;
            Component addr = engine.getComponentByTag(ComponentTag.ADDRESS, null);
            if (addr != null) {
                JSONObject componentData = addr.getData();
                JSONObject fields = componentData.getJSONObject("fields");
                String addrId = fields.getString("selectedId");
                String newAddrId = data.getStringExtra(ADDR_ID);
                // Only a non-empty id that differs from the current selection triggers a reload.
                if (!TextUtils.equals(addrId, newAddrId) && !TextUtils.isEmpty(newAddrId)) {
                    fields.put("selectedId", newAddrId);
                    addr.reload(componentData);
                    addr.notifyLinkageDelegate();
                }
            }
        } else if (resultCode == ADDR_CHOOSE) {
            BuyEngine engine = ((PurchaseCoreActivity)activity).buyEngine;
            Component addr = engine.getComponentByTag(ComponentTag.ADDRESS, null);
            if (addr != null) {
                JSONObject componentData = addr.getData();
                JSONObject fields = componentData.getJSONObject("fields");
                String origAddrId = fields.getString("selectedId");
                String addrId = data.getStringExtra("deliveryAddressId");
                String stationType = data.getStringExtra("stationType");

                // Unlike the edit branch, any non-empty id reloads the component, even one equal
                // to the current selection.
                if (!TextUtils.isEmpty(addrId)) {
                    fields.put("selectedId", addrId);
                    addr.reload(componentData);
                    addr.notifyLinkageDelegate();
                }

            }
        }
    }
}
