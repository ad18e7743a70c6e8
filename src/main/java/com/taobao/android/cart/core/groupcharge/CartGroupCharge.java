/*
 * Builds a list dialog from a GroupChargeTotalData and sends the chosen row back to the cart as a
 * charge event. showGroupCharge turns each group into a text row, keeps the new dialog in mDialog
 * and shows it. onPanelKeyDown and destroy both act on that one kept dialog. A later
 * showGroupCharge replaces the reference, so only the most recently shown panel can be closed
 * through this class.
 */
package com.taobao.android.cart.core.groupcharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.taobao.android.cart.core.core.CartGlobalCore;
import com.taobao.android.cart.core.ui.BaseUIManager;
import com.taobao.cart.protocol.event.EventIds;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupChargeData;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupChargeTotalData;

import java.util.List;

/**
 * The panel shown when the checked goods can't be ordered together: one row per group (its shop
 * title and total); choosing a row orders that group's goods through the cart's charge event.
 */
public class CartGroupCharge {

    private final Activity mActivity;
    private AlertDialog mDialog;

    public CartGroupCharge(Activity activity) {
        mActivity = activity;
    }

    public void showGroupCharge(GroupChargeTotalData data) {
        final List<GroupChargeData> groups = data.getGroupChargeDatas();
        // Rows follow the groups' list order, so the clicked index picks the same group. Each row
        // is the shop title, two spaces, then the currency symbol joined directly to the total
        // price title.
        String[] rows = new String[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            GroupChargeData group = groups.get(i);
            rows[i] = group.getGroupShopTitle() + "  " + group.getCurrencySymbol() + group.getTotalPriceTitle();
        }
        mDialog = new AlertDialog.Builder(mActivity)
                .setTitle(data.getTitle())
                .setItems(rows, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The panel is dismissed before the charge event is sent.
                        dialog.dismiss();
                        // If the cart UI manager or its view event is absent, the click only
                        // closes the panel and orders nothing.
                        BaseUIManager uiManager = CartGlobalCore.getInstance().getCartUIManager();
                        if (uiManager != null && uiManager.getViewEvent() != null) {
                            // The event carries no view and has the chosen group's item components
                            // as its data.
                            uiManager.getViewEvent().onViewOperator(null, EventIds.EVENT_TO_CHARGE,
                                    groups.get(which).getItemComponents());
                        }
                    }
                })
                .create();
        mDialog.show();
    }

    /**
     * The back key closes an open panel; true when it did.
     */
    public boolean onPanelKeyDown() {
        // The isShowing check keeps a panel that is already closed, by a row click for example,
        // from swallowing the back key.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            return true;
        }
        return false;
    }

    public void destroy() {
        if (mDialog != null) {
            mDialog.dismiss();
            // Clearing the reference makes a later onPanelKeyDown return false and lets destroy
            // run again harmlessly.
            mDialog = null;
        }
    }
}
