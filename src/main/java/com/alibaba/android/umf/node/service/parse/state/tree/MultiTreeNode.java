/*
 * Builds a tree where each node holds its value, a link up to its parent and a list of children.
 * Only addChild sets the parent link, so a node counts as a root until it is added under another.
 */
package com.alibaba.android.umf.node.service.parse.state.tree;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a tree whose nodes have any number of children, each holding a value.
 */
public class MultiTreeNode<T> {
    private final T mData;
    private MultiTreeNode<T> mParent;
    private final List<MultiTreeNode<T>> mChildren = new ArrayList<>();

    public MultiTreeNode(@Nullable T data) {
        mData = data;
    }

    @Nullable
    public T getData() {
        return mData;
    }

    @Nullable
    public MultiTreeNode<T> getParent() {
        return mParent;
    }

    @NonNull
    public List<MultiTreeNode<T>> getChildren() {
        // The live list is returned, so adding to it directly skips the parent link that addChild
        // sets.
        return mChildren;
    }

    @NonNull
    public MultiTreeNode<T> addChild(@NonNull MultiTreeNode<T> child) {
        child.mParent = this;
        mChildren.add(child);
        return child;
    }

    public boolean isRoot() {
        return mParent == null;
    }

    public boolean isLeaf() {
        return mChildren.isEmpty();
    }
}
