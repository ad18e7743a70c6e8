/* Stand-in for the mini-program container's NodeAware (outside SDK): an extension that is told the node it serves. */
package com.alibaba.ariver.kernel.api.node;

import java.lang.ref.WeakReference;

public interface NodeAware<T> {
    void setNode(WeakReference<T> node);

    Class<T> getNodeType();
}
