/*
 * Loads bundled asset files by name, as text or as a stream, through FileUtils, with a shortcut
 * for the bridge script; third-party lookups return null.
 */
package com.taobao.pha.core;

import com.taobao.pha.core.utils.FileUtils;

import java.io.InputStream;

public class AssetsHandler {

    public static final String BRIDGE_JS = "pha-bridge.js";

    public String getBridgeJSContent() {
        return getAsset(BRIDGE_JS);
    }

    public String getAsset(String assetName) {
        return FileUtils.loadAsset(assetName);
    }

    public InputStream getAssetStream(String assetName) {
        return FileUtils.loadAssetSteam(assetName);
    }

    public String getAssetFromThirdParty(String assetName) {
        return null;
    }
}
