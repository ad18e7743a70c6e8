/*
 * Graphic action that does its work at construction: it looks up the component for the page and
 * ref and, if it is a container, tells it tree creation has finished.
 */
package com.taobao.weex.ui.action;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class GraphicActionAppendTreeCreateFinish extends BasicGraphicAction {
    WXComponent component;

    public GraphicActionAppendTreeCreateFinish(WXSDKInstance instance, String ref) {
        super(instance, ref);
        this.component = WXSDKManager.getInstance().getWXRenderManager().getWXComponent(getPageId(), ref);
        WXComponent component = this.component;
        // Null or non-container components are skipped silently, and executeAction then has
        // nothing left to do.
        if (component != null && (component instanceof WXVContainer)) {
            ((WXVContainer) component).appendTreeCreateFinish();
        }
    }

    public void executeAction() {
    }
}
