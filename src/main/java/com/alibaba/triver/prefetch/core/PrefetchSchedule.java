/*
 * Declares only the dispatch hook field and has no behavior.
 */
package com.alibaba.triver.prefetch.core;

import com.android.alibaba.ip.runtime.IpChange;

public class PrefetchSchedule {
    public static transient volatile IpChange $ipChange;
}
