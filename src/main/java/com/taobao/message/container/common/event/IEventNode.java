package com.taobao.message.container.common.event;

/**
 * A node of the event tree: a bubble event is first offered to intercept, then to handleEvent, and
 * goes on to the dispatch parent while nobody consumes it.
 */
public interface IEventNode {
    void setDispatchParent(IEventNode eventNode);

    IEventNode getDispatchParent();

    boolean dispatch(BubbleEvent<?> event);

    boolean intercept(BubbleEvent<?> event);

    boolean handleEvent(BubbleEvent<?> event);

    void addExtensionNode(IEventNode node, int priority);

    void removeExtensionNode(IEventNode node);
}
