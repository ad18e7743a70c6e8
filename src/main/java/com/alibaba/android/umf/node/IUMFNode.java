package com.alibaba.android.umf.node;

/**
 * A node of a UMF configuration that an instance runs: a service, or an extension of one.
 */
public interface IUMFNode {
}
