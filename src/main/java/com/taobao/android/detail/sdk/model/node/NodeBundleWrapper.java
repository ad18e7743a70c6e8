package com.taobao.android.detail.sdk.model.node;

/**
 * Gives the ids and addresses the page needs from the node bundle, each "" where the answer lacks it.
 */
public class NodeBundleWrapper {
    public NodeBundle nodeBundle;

    public NodeBundleWrapper(NodeBundle nodeBundle) {
        this.nodeBundle = nodeBundle;
    }

    public String getItemId() {
        return nodeBundle.itemNode == null ? "" : text(nodeBundle.itemNode.itemId);
    }

    public String getSellerId() {
        return nodeBundle.sellerNode == null ? "" : text(nodeBundle.sellerNode.userId);
    }

    public String getShopId() {
        return nodeBundle.sellerNode == null ? "" : text(nodeBundle.sellerNode.shopId);
    }

    /** The address of the item's description page. */
    public String getTaobaoDescUrl() {
        return nodeBundle.itemNode == null ? "" : text(nodeBundle.itemNode.taobaoDescUrl);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
