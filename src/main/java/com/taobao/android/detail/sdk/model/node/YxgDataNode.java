package com.taobao.android.detail.sdk.model.node;

/** Data of an item opened from the bulk-buy (yxg) channel: the parameters its area requests carry. */
public class YxgDataNode {
    public String yxgParams;
}
