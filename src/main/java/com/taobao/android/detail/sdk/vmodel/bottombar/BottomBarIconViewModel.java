package com.taobao.android.detail.sdk.vmodel.bottombar;

import com.taobao.android.detail.sdk.model.node.NodeBundle;

/**
 * An icon of the bottom bar (chat, shop): its icon-font glyph, the glyph while pressed, the text below it,
 * whether a line divides it from the next widget and whether it is disabled.
 */
public class BottomBarIconViewModel extends BottomBarWgtViewModel {
    public boolean disabled;
    public boolean drawLine;
    public String icon;
    public String iconHl;
    public String text;

    public BottomBarIconViewModel(NodeBundle nodeBundle) {
        super(null, nodeBundle);
    }
}
