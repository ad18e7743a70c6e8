/*
 * Builds an ordered list of event nodes and records each appended node as the dispatch parent of
 * the node before it. The list is never empty, because create rejects a null first node. Dispatch
 * can start at the first node, the last node or any indexed node.
 */
package com.taobao.message.container.common.event;

import java.util.ArrayList;
import java.util.List;

public class EventChain {

    private List<IEventNode> nodes;
    private IEventNode currentNode;

    private EventChain(IEventNode firstEventNode) {
        nodes = new ArrayList<IEventNode>();
        nodes.add(firstEventNode);
        currentNode = firstEventNode;
    }

    public static EventChain create(IEventNode firstEventNode) {
        if (null == firstEventNode) {
            throw new IllegalArgumentException("First eventNode can't be null");
        }
        return new EventChain(firstEventNode);
    }

    public EventChain next(IEventNode eventNode) {
        // A null node is skipped, so the list and its current tail stay unchanged.
        if (null != eventNode) {
            nodes.add(eventNode);
            currentNode.setDispatchParent(eventNode);
            currentNode = eventNode;
        }
        return this;
    }

    public void dispatchFromIndexNode(BubbleEvent event, int index) {
        // The index must be between 0 and the node count minus one, or List.get throws.
        IEventNode node = nodes.get(index);
        node.dispatch(event);
    }

    public void dispatchFromLastNode(BubbleEvent event) {
        IEventNode node = nodes.get(nodes.size() - 1);
        node.dispatch(event);
    }

    public void dispatchFromFirstNode(BubbleEvent event) {
        IEventNode node = nodes.get(0);
        node.dispatch(event);
    }

    public IEventNode getIndexNode(int index) {
        return nodes.get(index);
    }

    public IEventNode getLastNode() {
        return nodes.get(nodes.size() - 1);
    }

    public IEventNode getFirstNode() {
        return nodes.get(0);
    }
}
