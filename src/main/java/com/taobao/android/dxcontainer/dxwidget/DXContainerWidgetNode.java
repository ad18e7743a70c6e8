/*
 * Node type that carries a DXContainerEngine reference through a public field and a getter/setter
 * pair, with no other behaviour of its own.
 */
package com.taobao.android.dxcontainer.dxwidget;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dxcontainer.DXContainerEngine;

public class DXContainerWidgetNode extends DXWidgetNode {


    /**
     * Starts out null until setContainerEngine is called. It is also public, so it can be assigned
     * directly.
     */
    public DXContainerEngine containerEngine;

    public DXContainerEngine getContainerEngine() {
        return containerEngine;
    }

    public void setContainerEngine(DXContainerEngine containerEngine) {
        this.containerEngine = containerEngine;
    }

    public DXContainerWidgetNode() {
    }


}
