/*
 * Supplies the detail protocol with a lifecycle observer, building a new
 * EtaoDetailActivityLifecycleObserver on each call.
 */
package com.taobao.etao.detail.adapter;

import com.taobao.android.detail.protocol.adapter.core.IActivityAdapter;
import com.taobao.android.detail.protocol.adapter.optional.ActivityLifecycleObserver;

public class EtaoDetailActivityAdapter implements IActivityAdapter {
    @Override
    public ActivityLifecycleObserver getLifecycleObserver() {
        return new EtaoDetailActivityLifecycleObserver();
    }
}
