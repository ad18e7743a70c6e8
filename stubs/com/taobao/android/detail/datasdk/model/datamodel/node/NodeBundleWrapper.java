/* Stand-in for the detail data SDK's item data (outside SDK): the item and shop of the page's answer. */
package com.taobao.android.detail.datasdk.model.datamodel.node;

public class NodeBundleWrapper {
    private final String itemId;
    private final String shopId;

    public NodeBundleWrapper(String itemId, String shopId) {
        this.itemId = itemId;
        this.shopId = shopId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getShopId() {
        return shopId;
    }
}
