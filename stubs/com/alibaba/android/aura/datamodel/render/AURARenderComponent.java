/* Stand-in for the AURA page framework's AURARenderComponent (outside SDK): a node of the render
 * tree: its key, its data (container, fields, events, layout) and its children. */
package com.alibaba.android.aura.datamodel.render;

import java.util.List;

public class AURARenderComponent {
    public String key;
    public AURARenderComponentData data;
    public AURARenderComponent parent;
    public List<AURARenderComponent> children;

    /** The top of the tree has no parent. */
    public boolean isRoot() {
        return parent == null;
    }

    /** A leaf with a container to draw it. */
    public boolean isRenderAbleLeaf() {
        return (children == null || children.isEmpty()) && data != null && data.container != null;
    }

    public boolean isValidLayout() {
        return data != null && data.layout != null;
    }
}
