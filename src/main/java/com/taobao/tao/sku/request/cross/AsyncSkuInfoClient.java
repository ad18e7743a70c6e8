package com.taobao.tao.sku.request.cross;

import com.taobao.android.trade.boost.request.mtop.MtopRequestListener;

/**
 * Asks for the sku data of the related productions. No file of the app names the interface this
 * request goes to, so it stays unsent and the panel shows the related items without their prices.
 */
public class AsyncSkuInfoClient {

    public void execute(SkuRequestParams params, MtopRequestListener<AsyncSkuModel> listener, String ttid) {
    }
}
