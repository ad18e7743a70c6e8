/* Stand-in for the detail SDK's page controller (outside SDK, its rendering engine): the hook by which a host
 * hears that the page's structure was (re)built, the item data it loaded and the page's content and error views
 * (set by the page); with no engine behind it, no refresh is reported and no item is loaded. */
package com.taobao.android.detail.core.detail.controller;

import android.view.View;

import com.taobao.android.detail.datasdk.engine.structure.ContainerStructure;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundleWrapper;

public class DetailController {
    public NodeBundleWrapper nodeBundleWrapper;
    public View pageContentView;
    public View errorViewContainer;

    public View getPageContentView() {
        return pageContentView;
    }

    public View getErrorViewContainer() {
        return errorViewContainer;
    }

    public interface OnRefreshListener {
        void onRefresh(ContainerStructure containerStructure, boolean isRefreshing);
    }
}
