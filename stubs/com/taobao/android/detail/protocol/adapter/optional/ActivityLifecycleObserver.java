/* Stand-in for the detail SDK's activity lifecycle observer (outside SDK): the type of the observer that the
 * host's activity adapter gives the detail page. */
package com.taobao.android.detail.protocol.adapter.optional;

public interface ActivityLifecycleObserver {
}
