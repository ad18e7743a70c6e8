/* Stand-in for the detail SDK's activity adapter (outside SDK): the host hands the detail page an observer of
 * its activity's lifecycle. */
package com.taobao.android.detail.protocol.adapter.core;

import com.taobao.android.detail.protocol.adapter.optional.ActivityLifecycleObserver;

public interface IActivityAdapter {
    ActivityLifecycleObserver getLifecycleObserver();
}
