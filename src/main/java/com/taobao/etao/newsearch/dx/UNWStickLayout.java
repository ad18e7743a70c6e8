package com.taobao.etao.newsearch.dx;

import com.taobao.android.dxcontainer.DXContainerGlobalCenter;

/**
 * The sticky section layout of the search result list: the tab and filter bar stays at the top
 * while the goods scroll under it.
 */
public class UNWStickLayout implements DXContainerGlobalCenter.IDXCLayout {

    public static final String LAYOUT_TYPE = "stick";

    @Override
    public String getLayoutType() {
        return LAYOUT_TYPE;
    }
}
