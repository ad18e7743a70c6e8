package com.taobao.android.detail.sdk.vmodel.bottombar;

import com.taobao.android.detail.sdk.model.node.NodeBundle;

/**
 * The favourite widget of the bottom bar, for the page's item.
 */
public class BottomBarFavViewModel extends BottomBarWgtViewModel {

    public BottomBarFavViewModel(NodeBundle nodeBundle) {
        super(null, nodeBundle);
    }
}
