/* Stand-in for the weex engine's container component (outside SDK): a component that holds children; no engine adds any here. */
package com.taobao.weex.ui.component;

import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

public class WXVContainer<T extends ViewGroup> extends WXComponent<T> {

    public WXVContainer(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /** Called when the whole child tree has been made. */
    public void appendTreeCreateFinish() {
    }
}
