package com.taobao.tao.sku.view.maccolor;

import android.content.Context;
import android.view.View;

import com.taobao.android.detail.sdk.model.node.SkuBaseNode;

/**
 * The colour-select screen as its presenter drives it.
 */
public interface IMacColorSelectView {

    /** The colour filter was shown (true) or hidden. */
    void handleColorFilterVisibilityChanged(boolean isVisible);

    /** A colour of the list was clicked. */
    void handleColorItemClick(View view, int position, SkuBaseNode.SkuPropertyValue property);

    /** The title was clicked (it opens or closes the colour filter). */
    void handleTitleClick();

    /** The screen's activity. */
    Context getContext();
}
