/* Stand-in for the weex engine's rich text component (outside SDK, rendering engine): keeps its child nodes by
   parent ref so that a child can be taken out; nothing is drawn. */
package com.taobao.weex.ui.component.richtext;

import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXRichText extends WXComponent<TextView> {

    private final Map<String, List<String>> children = new HashMap<>();

    public WXRichText(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public void addChildNode(String parentRef, String ref) {
        List<String> list = children.get(parentRef);
        if (list == null) {
            list = new ArrayList<>();
            children.put(parentRef, list);
        }
        list.add(ref);
    }

    public void removeChildNode(String parentRef, String ref) {
        List<String> list = children.get(parentRef);
        if (list != null) {
            list.remove(ref);
        }
    }
}
