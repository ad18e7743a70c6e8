/*
 * Builds the buy button for a scheduled sale from the node bundle. When a hot node exists, it
 * copies the sale timestamps, the question and answer endpoints and the item display data. It
 * always copies the trade flags and labels, and it asks the hot node for the sale state at a given
 * time.
 */
package com.taobao.android.detail.sdk.vmodel.bottombar;

import android.text.TextUtils;

import com.taobao.android.detail.sdk.model.node.HotNode;
import com.taobao.android.detail.sdk.model.node.NodeBundle;
import com.taobao.android.detail.sdk.model.template.ComponentModel;

import java.util.ArrayList;

/**
 * 档期抢购按钮
 */

public class BottomBarHotSpotViewModel extends BottomBarWgtViewModel{
    public String buyText;
    public String cartText;
    public boolean buyEnable;
    public boolean cartEnable;
    public long activityStartTime;
    public long payAttentionTime;
    public long saleStartTime;
    public long activityEndTime;
    public boolean showSku;
    public String questionApiUrl;
    public String answerApiUrl;
    public String title;
    public ArrayList<String> images;
    public String itemUrl;

    public BottomBarHotSpotViewModel(NodeBundle nodeBundle) {
        this(null, nodeBundle);
    }

    public BottomBarHotSpotViewModel(ComponentModel componentModel, NodeBundle nodeBundle) {
        super(componentModel, nodeBundle);
        // Without a hot node, the four times stay 0 and showSku, the endpoints, title, images and
        // itemUrl stay at their defaults, even though showSku and the item fields come from other
        // nodes.
        if(nodeBundle.verticalNode.hotNode != null) {
            this.activityStartTime = nodeBundle.verticalNode.hotNode.activityStartTime;
            this.payAttentionTime = nodeBundle.verticalNode.hotNode.payAttentionTime;
            this.saleStartTime = nodeBundle.verticalNode.hotNode.saleStartTime;
            this.activityEndTime = nodeBundle.verticalNode.hotNode.activityEndTime;
            this.showSku = nodeBundle.featureNode.showSku;
            this.questionApiUrl = nodeBundle.verticalNode.hotNode.questionApiUrl;
            this.answerApiUrl = nodeBundle.verticalNode.hotNode.answerApiUrl;
            this.title = nodeBundle.itemNode.title;
            this.images = nodeBundle.itemNode.images;
            this.itemUrl = nodeBundle.itemNode.itemUrl;
        }

        // The trade node is read unconditionally, so the bundle must carry one.
        this.buyEnable = nodeBundle.tradeNode.isBuyEnable;
        this.cartEnable = nodeBundle.tradeNode.isCartEnable;
        // An empty or null label from the trade node falls back to the built-in default text.
        this.buyText = TextUtils.isEmpty(nodeBundle.tradeNode.buyText)?  "立即购买" :nodeBundle.tradeNode.buyText ;
        this.cartText = TextUtils.isEmpty(nodeBundle.tradeNode.cartText)? "加入购物车": nodeBundle.tradeNode.cartText;
    }

    /**
     * Reads the hot node from the bundle on each call, so it needs a bundle that has a hot node;
     * the state for curTime is decided there.
     */
    public HotNode.HotItemState getCurState(long curTime){
        return mNodeBundle.verticalNode.hotNode.getCurState(curTime);
    }

    @Override
    public double getWeight() {
        return this.widthRatio;
    }

    @Override
    public int getMiniWidth() {
        return 188;
    }

    @Override
    public int getViewModelType() {
        return 20014;
    }
}
