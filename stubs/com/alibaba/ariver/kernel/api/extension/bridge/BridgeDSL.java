/* Stand-in for the mini-program container's BridgeDSL (outside SDK): maps a bridge action name onto a scope and
 * method of another bridge. */
package com.alibaba.ariver.kernel.api.extension.bridge;

public class BridgeDSL {
    private final String mName;
    private final String mAction;
    private final String mScope;
    private final String mMethod;

    public BridgeDSL(String name, String action, String scope, String method) {
        mName = name;
        mAction = action;
        mScope = scope;
        mMethod = method;
    }

    public String getName() {
        return mName;
    }

    public String getAction() {
        return mAction;
    }

    public String getScope() {
        return mScope;
    }

    public String getMethod() {
        return mMethod;
    }
}
