package com.taobao.tao.sku.request.tip;

import com.taobao.android.trade.boost.request.mtop.MtopRequestListener;

/**
 * Asks the shop to restock a sold-out sku. No file of the app names the interface this request goes
 * to, so it stays unsent (the listener hears nothing).
 */
public class ReplenishmentRemindClient {

    public void execute(ReplenishmentParams params, MtopRequestListener<ReplenishmentModel> listener, String ttid) {
    }
}
