/* Stand-in for the template engine's pull-to-refresh header (outside SDK): the view shown above the list while
   pulling; subclasses draw it. */
package com.taobao.android.dinamicx.widget.recycler.refresh;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class TBAbsRefreshHeader extends FrameLayout {

    public TBAbsRefreshHeader(Context context) {
        super(context);
    }
}
