package com.taobao.message.container.ui.layer;

import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ComponentInfo;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.layer.ILayer;

import java.util.List;

/**
 * The common layer of a page (layer.key.base.common): the components its config lists as children
 * (header first, say), stacked from the top, over the whole screen.
 */
public class CommonLayer extends AbsComponentGroup<Object> implements ILayer {

    public static final String NAME = "layer.key.base.common";

    protected LinearLayout mView;

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        mView = new LinearLayout(getRuntimeContext().getContext());
        mView.setOrientation(LinearLayout.VERTICAL);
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
            getRuntimeContext().getComponent(child.name).subscribe(this::assembleChild, throwable -> {
            });
        }
    }

    @SuppressWarnings("unchecked")
    private void assembleChild(IComponentized component) {
        assembleComponent(component, null);
        View child = component.getUIView();
        if (child != null && child.getParent() == null) {
            mView.addView(child);
        }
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
