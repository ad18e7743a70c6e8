/* Stand-in for the mini-app renderer's ToolsRefreshHeader (outside SDK): the refresh header of tool mini apps, a RefreshHeader with its spinner. */
package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;

public class ToolsRefreshHeader extends RefreshHeader {
    public ToolsRefreshHeader(Context context) {
        super(context);
    }
}
