/* Stand-in for the weex engine's render manager (outside SDK): the components of each page by reference; no engine makes any here. */
package com.taobao.weex.ui;

import com.taobao.weex.ui.component.WXComponent;

public class WXRenderManager {

    /** The component ref of page instanceId; none exist without an engine. */
    public WXComponent getWXComponent(String instanceId, String ref) {
        return null;
    }
}
