/* Stand-in for the mini-app engine's SnapshotBridgeExtension (outside SDK; an engine part, so a plain stand-in): the JS API
 * calls it serves come from a page script, which no JS engine runs here; each call is answered as not supported. */
package com.alibaba.ariver.jsapi.resource;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

public class SnapshotBridgeExtension implements BridgeExtension {

    public BridgeResponse saveSnapshot(com.alibaba.ariver.app.api.App app, String arg1, String arg2) {
        return notSupported("saveSnapshot");
    }

    public BridgeResponse deleteSnapshot(com.alibaba.ariver.app.api.App app, String arg1) {
        return notSupported("deleteSnapshot");
    }

    public BridgeResponse getSnapshotConfig(com.alibaba.ariver.app.api.App app, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        return notSupported("getSnapshotConfig");
    }

    private static BridgeResponse notSupported(String api) {
        return new BridgeResponse.Error(1, api + " is not supported");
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
