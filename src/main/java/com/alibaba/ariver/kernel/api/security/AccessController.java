package com.alibaba.ariver.kernel.api.security;

import com.alibaba.ariver.kernel.api.node.Node;

/**
 * Checks whether the node (an App or a Page) holds the permission an extension call needs;
 * throws AccessControlException when it does not.
 */
public interface AccessController {
    void checkPermission(Node node, Permission permission) throws AccessControlException;
}
