/* Stand-in for the order container SDK's IContainerViewGroup (outside SDK, a rendering engine): factory of the container views; finds the list of a container view. */
package com.taobao.android.order.core;

import android.view.View;
import android.view.ViewGroup;

public interface IContainerViewGroup {
    View getRecycleViewWithView(View containerView);

    /** The container view of a tab's page (its list, pull view and error view), which the engine puts in the pager. */
    View createContainerView(ViewGroup parent, String tabCode);
}
