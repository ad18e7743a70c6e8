/* Stand-in for the next-rpc SDK's NextRpcRequestClientBuilder (outside SDK): makes a client for an accs service
 * name. */
package com.alibaba.android.nextrpc.request;

import android.content.Context;

public class NextRpcRequestClientBuilder {
    private Context context;
    private String serviceName;

    public NextRpcRequestClientBuilder context(Context context) {
        this.context = context;
        return this;
    }

    public NextRpcRequestClientBuilder serviceName(String serviceName) {
        this.serviceName = serviceName;
        return this;
    }

    public NextRpcRequestClient build() {
        return new NextRpcRequestClient(context, serviceName);
    }
}
