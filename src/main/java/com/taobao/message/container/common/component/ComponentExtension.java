/*
 * Base extension that keeps a reference to its host component and gives no-op or neutral defaults
 * for the other lifecycle and event hooks, so a subclass overrides only the hooks it needs.
 */
package com.taobao.message.container.common.component;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;

public abstract class ComponentExtension<C extends AbsComponent> implements IComponentExtension<C> {
    /**
     * component ref
     */
    public C mComponent;

    /**
     * Overrides must call super, because this is where mComponent is set for the later hooks to
     * use.
     */
    @CallSuper
    @Override
    public void componentWillMount(@NonNull C component) {
        this.mComponent = component;
    }

    @Override
    public void componentDidMount() {
    }

    @Override
    public void componentWillUnmount() {
    }

    @Override
    public void componentWillReceiveProps() {
    }

    @Override
    public void onCreate(OpenContext openContext) {
    }

    @Override
    public void onReceive(NotifyEvent<?> notifyEvent) {
    }

    /**
     * Returning false here and in intercept means the extension takes no part in bubble events
     * unless a subclass overrides these.
     */
    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        return false;
    }

    @Override
    public boolean intercept(BubbleEvent<?> bubbleEvent) {
        return false;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public long delayInitTime() {
        return 0;
    }

    @Override
    public Class<?> getBindingComponentClass() {
        return null;
    }
}
