package com.taobao.message.container.common.component;

import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;

/**
 * Adds behaviour to a component of class C: it follows the component's lifecycle and sees its
 * events (intercept first, handleEvent after).
 */
public interface IComponentExtension<C extends AbsComponent> {
    String getName();

    void onCreate(OpenContext openContext);

    void componentWillMount(C component);

    void componentDidMount();

    void componentWillReceiveProps();

    void componentWillUnmount();

    void onReceive(NotifyEvent<?> notifyEvent);

    boolean handleEvent(BubbleEvent<?> bubbleEvent);

    boolean intercept(BubbleEvent<?> bubbleEvent);

    boolean isDefault();

    long delayInitTime();

    Class<?> getBindingComponentClass();
}
