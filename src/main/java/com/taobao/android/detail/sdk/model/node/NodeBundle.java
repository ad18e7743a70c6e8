package com.taobao.android.detail.sdk.model.node;

import android.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The nodes of the item detail answer, each read from its own key of the answer's data: the item, its prices,
 * seller, trade state, reviews, properties, skus and page switches. A node the answer lacks stays null, but for
 * the vertical node, which is always there (empty when the item takes part in no special sale).
 */
public class NodeBundle {
    public JSONObject root;
    public ItemNode itemNode;
    public PriceNode priceNode;
    public SellerNode sellerNode;
    public TradeNode tradeNode;
    public RateNode rateNode;
    public PropsNode propsNode;
    public SkuBaseNode skuBaseNode;
    public SkuCoreNode skuCoreNode;
    public FeatureNode featureNode;
    public VerticalNode verticalNode;
    public ResourceNode resourceNode;
    public InstallmentNode installmentNode;
    public DeliveryNode deliveryNode;
    public YxgDataNode yxgDataNode;

    public NodeBundle(JSONObject data) {
        this.root = data;
        verticalNode = new VerticalNode(data == null ? null : data.getJSONObject("vertical"));
        if (data == null) {
            return;
        }
        itemNode = data.getObject("item", ItemNode.class);
        priceNode = data.getObject("price", PriceNode.class);
        sellerNode = data.getObject("seller", SellerNode.class);
        tradeNode = data.getObject("trade", TradeNode.class);
        rateNode = data.getObject("rate", RateNode.class);
        skuBaseNode = data.getObject("skuBase", SkuBaseNode.class);
        skuCoreNode = data.getObject("skuCore", SkuCoreNode.class);
        featureNode = data.getObject("feature", FeatureNode.class);
        resourceNode = data.getObject("resource", ResourceNode.class);
        installmentNode = data.getObject("installment", InstallmentNode.class);
        deliveryNode = data.getObject("delivery", DeliveryNode.class);
        yxgDataNode = data.getObject("yxg", YxgDataNode.class);
        JSONArray props = data.getJSONArray("props");
        if (props != null) {
            propsNode = new PropsNode();
            for (int i = 0; i < props.size(); i++) {
                JSONObject prop = props.getJSONObject(i);
                if (prop != null) {
                    propsNode.propList.add(new Pair<String, String>(prop.getString("name"), prop.getString("value")));
                }
            }
        }
    }
}
