package com.alibaba.android.umf.datamodel.service.render;

import com.alibaba.android.umf.node.service.parse.state.RenderComponent;

import java.util.List;

/**
 * A node of the render tree: its key and data (see RenderComponent), its parent and its children.
 */
public class UMFRenderComponent extends RenderComponent {
    public UMFRenderComponent parent;
    public List<UMFRenderComponent> children;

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
