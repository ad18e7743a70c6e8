/* Stand-in for the mini-app engine's TitleBarBridgeExtension (outside SDK; an engine part, so a plain stand-in): the JS API
 * calls it serves come from a page script, which no JS engine runs here; each call is answered as not supported. */
package com.alibaba.ariver.jsapi.app;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

public class TitleBarBridgeExtension implements BridgeExtension {

    /**
     * Gives no heights, only the error, where the real call reports the title bar and status bar
     * heights.
     */
    public BridgeResponse getTitleAndStatusbarHeight(com.alibaba.ariver.app.api.App app) {
        return notSupported("getTitleAndStatusbarHeight");
    }

    /**
     * Returns the error and leaves the title bar as it was, where the real engine's setTitle
     * changes the page's title bar.
     */
    public BridgeResponse setTitle(String arg0, String arg1, String arg2, String arg3, Boolean arg4, com.alibaba.ariver.app.api.Page page) {
        return notSupported("setTitle");
    }

    public BridgeResponse setTitleColor(Integer arg0, Boolean arg1, Boolean arg2, com.alibaba.ariver.app.api.Page page) {
        return notSupported("setTitleColor");
    }

    public BridgeResponse setBarBottomLineColor(Integer arg0, com.alibaba.ariver.app.api.Page page) {
        return notSupported("setBarBottomLineColor");
    }

    public BridgeResponse setTransparentTitle(String arg0, com.alibaba.ariver.app.api.Page page) {
        return notSupported("setTransparentTitle");
    }

    public BridgeResponse getTitleColor(com.alibaba.ariver.app.api.Page page) {
        return notSupported("getTitleColor");
    }

    public BridgeResponse showTitleLoading(com.alibaba.ariver.app.api.Page page) {
        return notSupported("showTitleLoading");
    }

    public BridgeResponse hideTitleLoading(com.alibaba.ariver.app.api.Page page) {
        return notSupported("hideTitleLoading");
    }

    public BridgeResponse showOptionMenu(com.alibaba.ariver.app.api.Page page) {
        return notSupported("showOptionMenu");
    }

    public BridgeResponse hideOptionMenu(com.alibaba.ariver.app.api.Page page) {
        return notSupported("hideOptionMenu");
    }

    public BridgeResponse showBackButton(com.alibaba.ariver.app.api.Page page) {
        return notSupported("showBackButton");
    }

    public BridgeResponse hideBackButton(com.alibaba.ariver.app.api.Page page) {
        return notSupported("hideBackButton");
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
