package com.taobao.taolive.singledog.component;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.taolive.singledog.view.FavorAnimView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * The like bubbles of the room as a weex component (tl-bubble-anim): it hosts the room's FavorAnimView.
 */
public class WXBubbleAnimComponent extends WXComponent<FavorAnimView> {

    public WXBubbleAnimComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXBubbleAnimComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected FavorAnimView initComponentHostView(@NonNull Context context) {
        return new FavorAnimView(context);
    }
}
