/*
 * Default ICartFloatLayer behavior: onBackPressed answers false and onShow does nothing, each
 * unless the static $ipChange handler takes the call; subclasses override only what they need.
 */
package com.alibaba.android.cart.kit.core;

import com.android.alibaba.ip.runtime.IpChange;

public abstract class AbsCartFloatLayer implements ICartFloatLayer {

    public static transient volatile IpChange $ipChange;

    @Override
    public boolean onBackPressed() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("onBackPressed.()Z", new Object[]{this})).booleanValue();
        }

        return false;
    }

    @Override
    public void onShow() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onShow.()V", new Object[]{this});
            return;
        }
    }
}
