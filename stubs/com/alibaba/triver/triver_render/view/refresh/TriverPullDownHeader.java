/* Stand-in for the mini-app renderer's pull-down header (outside SDK): the empty strip shown when a page can be
 * dragged down but does not refresh. */
package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;

public class TriverPullDownHeader extends RefreshHeader {
    public TriverPullDownHeader(Context context) {
        super(context);
    }

    @Override
    protected boolean showsProgress() {
        return false;
    }
}
