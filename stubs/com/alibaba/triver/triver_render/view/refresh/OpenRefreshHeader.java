/* Stand-in for the mini-app renderer's OpenRefreshHeader (outside SDK): the refresh header of open (third-party) mini apps, a RefreshHeader with its spinner. */
package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;

public class OpenRefreshHeader extends RefreshHeader {
    public OpenRefreshHeader(Context context) {
        super(context);
    }
}
