/* Stand-in for the mini-app kit's INetworkProxy (outside SDK): sends a gateway call and waits for its answer. */
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.model.ResponseDO;

public interface INetworkProxy extends Proxiable {
    interface RequestListener {
        void onSuccess(ResponseDO response);

        void onFailure(ResponseDO response);
    }

    ResponseDO execute(RequestParams params);

    void executeAsync(RequestParams params, RequestListener listener);
}
