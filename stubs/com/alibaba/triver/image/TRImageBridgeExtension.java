/* Stand-in for the mini-app kit's image bridge (outside SDK; image picking and preview are device work): a page script would call its image APIs; no JS engine runs page scripts here, so it offers none. */
package com.alibaba.triver.image;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

public class TRImageBridgeExtension implements BridgeExtension {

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
