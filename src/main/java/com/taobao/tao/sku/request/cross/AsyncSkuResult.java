/*
 * Response wrapper whose payload is the untyped AsyncSkuModel, held in the public data field.
 */
package com.taobao.tao.sku.request.cross;

import mtopsdk.mtop.domain.BaseOutDo;

public class AsyncSkuResult extends BaseOutDo{
    public AsyncSkuModel data;

    public AsyncSkuModel getData() {
        return data;
    }

    public void setData(AsyncSkuModel data) {
        this.data = data;
    }
}
