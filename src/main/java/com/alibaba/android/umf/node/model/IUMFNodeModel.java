package com.alibaba.android.umf.node.model;

/**
 * A node of a workflow's configuration, named by its id.
 */
public interface IUMFNodeModel {
    String getId();
}
