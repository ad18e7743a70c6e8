package com.taobao.message.container.ui.layer;

import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ComponentInfo;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.layer.ILayer;
import com.taobao.message.container.ui.component.header.HeaderComponent;
import com.taobao.message.container.ui.component.header.HeaderContract;

import java.util.List;

/**
 * The common layer of a page (layer.key.base.common): the page's header, set up from the naviBar of
 * the layer's bizData (the header's defaults where there is none), then the components its config
 * lists as children, stacked from the top, over the whole screen. Its header's events (clicks on
 * its items) go on to the page's layers, whose features answer them (the back, say).
 */
public class CommonLayer extends AbsComponentGroup<Object> implements ILayer {

    public static final String NAME = "layer.key.base.common";

    protected LinearLayout mView;

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        mView = new LinearLayout(getRuntimeContext().getContext());
        mView.setOrientation(LinearLayout.VERTICAL);
        JSONObject bizData = JSON.parseObject(getRuntimeContext().getBizData());
        assembleChild(new HeaderComponent(), bizData != null && bizData.containsKey("naviBar")
                ? bizData.getObject("naviBar", HeaderContract.Props.class) : new HeaderContract.Props());
        assembleChildren();
    }

    /**
     * Creates and mounts the configured children in their order, each as soon as it is loaded.
     */
    protected void assembleChildren() {
        ComponentInfo info = getRuntimeContext().getComponentInfo();
        if (info == null || info.children == null) {
            return;
        }
        List<ComponentInfo> children = JSON.parseArray(info.children, ComponentInfo.class);
        if (children == null) {
            return;
        }
        for (ComponentInfo child : children) {
            if (child == null || child.name == null) {
                continue;
            }
            getRuntimeContext().getComponent(child.name).subscribe(component -> assembleChild(component, null), throwable -> {
            });
        }
    }

    @SuppressWarnings("unchecked")
    private void assembleChild(IComponentized component, Object props) {
        assembleComponent(component, props);
        View child = component.getUIView();
        if (child != null && child.getParent() == null) {
            mView.addView(child);
        }
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (event.name.startsWith("event.header.")) {
            getRuntimeContext().getLayerManager().notifyLayers(new NotifyEvent<>(event.name, event.object));
            return true;
        }
        return super.handleEvent(event);
    }

    @Override
    public View getUIView() {
        return mView;
    }

    @Override
    public long delayInitTime() {
        return 0;
    }

    @Override
    public Pair<Integer, Integer> initSize() {
        return null;
    }

    @Override
    public boolean fullScreen() {
        return true;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
