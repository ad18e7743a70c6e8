/* Stand-in for the mini-program container's Node (outside SDK): an element of the app/page tree that extensions
 * are bound to; lookups bubble up through the parents. */
package com.alibaba.ariver.kernel.api.node;

public interface Node {
    long getNodeId();

    Node getParentNode();

    void setParentNode(Node parent);

    /** This node or the nearest parent of the class; null when none. */
    <T> T bubbleFindNode(Class<T> clazz);
}
