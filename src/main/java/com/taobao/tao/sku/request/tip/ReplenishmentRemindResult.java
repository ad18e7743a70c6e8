/*
 * Response wrapper for the replenishment reminder call, exposing its ReplenishmentModel payload
 * through data and accessors.
 */
package com.taobao.tao.sku.request.tip;

import mtopsdk.mtop.domain.BaseOutDo;

public class ReplenishmentRemindResult extends BaseOutDo {

    public ReplenishmentModel data;

    public ReplenishmentModel getData() {
        return data;
    }

    public void setData(ReplenishmentModel data) {
        this.data = data;
    }
}
