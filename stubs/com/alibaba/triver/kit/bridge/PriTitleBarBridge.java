/* Stand-in for the mini-app kit's PriTitleBarBridge (outside SDK): the private title bar's bridge, whose
 * addGaussianBlur lays a blurred copy of the screen behind a popup; the kit itself draws no blur (the host's
 * subclass does). */
package com.alibaba.triver.kit.bridge;

import android.content.Context;
import android.view.View;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

public class PriTitleBarBridge implements BridgeExtension {

    /** Puts a blurred background behind anchorView. */
    public void addGaussianBlur(Context context, View anchorView) {
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public Permission permit() {
        return null;
    }
}
