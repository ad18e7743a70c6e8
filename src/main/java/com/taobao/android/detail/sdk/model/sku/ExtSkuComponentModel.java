package com.taobao.android.detail.sdk.model.sku;

/** The state of the panel's input components: the caption the chosen values make and whether all are chosen. */
public class ExtSkuComponentModel {
    public String caption;
    public boolean isComplete;
}
