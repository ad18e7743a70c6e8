/* Stand-in for the order container SDK's IContainerViewGroup (outside SDK, a rendering engine): factory of the container views; finds the list of a container view. */
package com.taobao.android.order.core;

import android.view.View;

public interface IContainerViewGroup {
    View getRecycleViewWithView(View containerView);
}
