/* Stand-in for the weex engine's list component (outside SDK, rendering engine): a container component;
 * no engine creates any here. */
package com.taobao.weex.ui.component.list;

import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

public class WXListComponent extends WXVContainer<ViewGroup> {

    public WXListComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public int getChildCount() {
        return 0;
    }
}
