package com.taobao.android.detail.sdk.model.node;

/**
 * Switches of the page for this item: whether the sku panel is shown and whether the new address picker is used.
 */
public class FeatureNode {
    public boolean showSku;
    public boolean newAddress;
}
