/* Stand-in for the older IM kit's grouped list (outside SDK): an ExpandableListView whose adapter also fills the
 * group header pinned at the top while its children scroll. */
package com.alibaba.mobileim.fundamental.widget.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

public class WXExpandableListView extends ExpandableListView {

    /**
     * Fills the pinned header view with the group at groupPosition.
     */
    public interface WXExpandableListViewAdapter {
        void configureDumyGroupView(View dummyGroupIndicatorView, int groupPosition, int iconPos, int totalGroupCount);
    }

    public WXExpandableListView(Context context) {
        super(context);
    }

    public WXExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
