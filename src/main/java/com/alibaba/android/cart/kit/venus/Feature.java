/*
 * Carries the force-reload flag, text and title that VenusManager posts as a cart feature update.
 */
package com.alibaba.android.cart.kit.venus;

import com.android.alibaba.ip.runtime.IpChange;

public class Feature {
    public static transient volatile IpChange $ipChange;

    public boolean forceReload;
    public String forceReloadText;
    public String forceReloadTitle;

    public Feature() {
    }
}
