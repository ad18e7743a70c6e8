/* Stand-in for the detail SDK's page controller (outside SDK, its rendering engine): only the hook by which a host
 * hears that the page's structure was (re)built; with no engine behind it, no refresh is reported. */
package com.taobao.android.detail.core.detail.controller;

import com.taobao.android.detail.datasdk.engine.structure.ContainerStructure;

public class DetailController {

    public interface OnRefreshListener {
        void onRefresh(ContainerStructure containerStructure, boolean isRefreshing);
    }
}
