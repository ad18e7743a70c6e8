/* Stand-in for the mini-app kit's content-switch bridge (outside SDK; remote switches): the page's getSwitchValue
 * call would read a remote switch; no JS engine runs page scripts here, so it offers no call. */
package com.alibaba.triver.kit.bridge;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

public class NewContentBridge implements BridgeExtension {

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
