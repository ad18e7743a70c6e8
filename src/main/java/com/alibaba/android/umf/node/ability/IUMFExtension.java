package com.alibaba.android.umf.node.ability;

import com.alibaba.android.umf.node.IUMFNode;

/**
 * An extension that a service calls at its extension points (its ability code names the kind).
 */
public interface IUMFExtension extends IUMFNode {
}
