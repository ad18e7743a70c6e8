/* Stand-in for the mini-program container's BridgePermission (outside SDK): the permission a bridge extension's
 * calls need, named by group and authority. */
package com.alibaba.ariver.kernel.api.extension.bridge;

import com.alibaba.ariver.kernel.api.security.Permission;

public class BridgePermission implements Permission {
    private final String mGroup;
    private final String mAuthority;

    public BridgePermission(String group, String authority) {
        mGroup = group;
        mAuthority = authority;
    }

    public String getGroup() {
        return mGroup;
    }

    @Override
    public String authority() {
        return mAuthority;
    }
}
