/* Stand-in for the mini-app kit's video bridge (outside SDK; a video player, which is a device): a page script would call its player APIs; no JS engine runs page scripts here, so it offers none. */
package com.alibaba.triver.embed.video;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

public class TriverVideoBridgeExtension implements BridgeExtension {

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
