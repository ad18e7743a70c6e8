/*
 * Implements the detail controller's refresh callback with an empty body, so refresh events it
 * receives are dropped.
 */
package com.taobao.etao.detail;

import com.taobao.android.detail.core.detail.controller.DetailController;
import com.taobao.android.detail.datasdk.engine.structure.ContainerStructure;

public class DetailGuideViewListener implements DetailController.OnRefreshListener {
    @Override
    public void onRefresh(final ContainerStructure containerStructure, boolean isRefreshing) {
        // intentionally does nothing
    }
}
