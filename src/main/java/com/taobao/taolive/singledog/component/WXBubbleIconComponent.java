/*
 * A weex component whose host view is a FavorIconView. Both constructors pass the weex instance,
 * parent container and component data to WXComponent; the second also passes the type. Everything
 * else is inherited from WXComponent.
 */
package com.taobao.taolive.singledog.component;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.taolive.singledog.view.FavorIconView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * The like button of the room as a weex component (tl-bubble-icon): it hosts the room's FavorIconView.
 */
public class WXBubbleIconComponent extends WXComponent<FavorIconView> {

    public WXBubbleIconComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXBubbleIconComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected FavorIconView initComponentHostView(@NonNull Context context) {
        // WXComponent calls this when it creates the host view. It returns a new FavorIconView
        // each time and sets no attributes here.
        return new FavorIconView(context);
    }
}
