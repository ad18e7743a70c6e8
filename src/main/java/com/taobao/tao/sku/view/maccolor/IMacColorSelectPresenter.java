package com.taobao.tao.sku.view.maccolor;

import com.taobao.tao.sku.widget.maccolor.MacColorSelectTitleBar;

/**
 * The colour-select screen's presenter: it hears the title bar, the colour list, the confirm bar and the colour
 * filter.
 */
public interface IMacColorSelectPresenter extends MacColorSelectTitleBar.TitleBarClickListener,
        MacColorSelectAdapter.OnItemClickListener, MacColorBottomBar.BottomConfirmClickListener,
        MacColorFilterFragment.onColorFilterVisibilityChangedListener {
}
