/*
 * Base class for data helpers: each instance gets a final preferences field from
 * AppPreferencesImpl.instance(), which subclasses store their values through.
 */
package com.taobao.application.common.data;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.application.common.impl.AppPreferencesImpl;

public abstract class AbstractHelper {
    public static transient volatile IpChange $ipChange;

    /**
     * A preferences impl of AppPreferences.
     */
    public final AppPreferencesImpl preferences = AppPreferencesImpl.instance();
}
