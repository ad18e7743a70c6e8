package com.taobao.android.detail.sdk.vmodel.bottombar;

import com.taobao.android.detail.sdk.model.node.NodeBundle;
import com.taobao.android.detail.sdk.model.template.ComponentModel;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;
import com.taobao.android.trade.event.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * One widget of the bottom bar, for the item and shop of the page: the share of the bar's width it takes
 * (widthRatio, one share unless set), its least width and the events a tap on it posts.
 */
public class BottomBarWgtViewModel extends MainViewModel {
    protected NodeBundle mNodeBundle;
    public String itemId;
    public String shopId;
    public double widthRatio = 1;
    public List<Event> events = new ArrayList<>();

    public BottomBarWgtViewModel(ComponentModel componentModel, NodeBundle nodeBundle) {
        super(componentModel, nodeBundle);
        mNodeBundle = nodeBundle;
        if (nodeBundle != null) {
            itemId = nodeBundle.itemNode == null ? null : nodeBundle.itemNode.itemId;
            shopId = nodeBundle.sellerNode == null ? null : nodeBundle.sellerNode.shopId;
        }
    }

    public double getWeight() {
        return widthRatio;
    }

    public int getMiniWidth() {
        return 0;
    }
}
