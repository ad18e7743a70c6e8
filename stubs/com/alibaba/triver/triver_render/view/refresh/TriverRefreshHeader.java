/* Stand-in for the mini-app renderer's TriverRefreshHeader (outside SDK): the refresh header of the group's own mini apps, a RefreshHeader with its spinner. */
package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;

public class TriverRefreshHeader extends RefreshHeader {
    public TriverRefreshHeader(Context context) {
        super(context);
    }
}
