package com.taobao.message.container.common.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A component group whose view is a plain frame holding the views of its children.
 */
public abstract class BaseComponentGroup<PROPS> extends AbsComponentGroup<PROPS> {
    private FrameLayout mView;

    @Override
    public <T> void assembleComponent(IComponentized<T> component, T props) {
        super.assembleComponent(component, props);
        addChildView(component.getUIView());
    }

    /**
     * Puts an assembled child's view into this group's view; a group whose view places its
     * children's views itself puts none.
     */
    protected void addChildView(View child) {
        if (child != null && child.getParent() == null && getUIView() instanceof ViewGroup) {
            ((ViewGroup) getUIView()).addView(child);
        }
    }

    @Override
    public View getUIView() {
        if (mView == null && getRuntimeContext() != null) {
            mView = new FrameLayout(getRuntimeContext().getContext());
        }
        return mView;
    }
}
