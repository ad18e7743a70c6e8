/* Stand-in for the UI kit's pull-to-refresh header (outside SDK): the view shown over a list while
 * it is pulled, with a refresh view and a tip text whose colour can be set. */
package com.taobao.uikit.extend.component.refresh;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public abstract class TBRefreshHeader extends FrameLayout {

    public enum RefreshState {
        NONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, PREPARE_TO_SECOND_FLOOR, SECOND_FLOOR_START, SECOND_FLOOR_END
    }

    public TBRefreshHeader(Context context) {
        super(context);
    }

    /** The view that shows the refresh progress. */
    public abstract View getRefreshView();

    public abstract void setRefreshTipColor(int color);
}
