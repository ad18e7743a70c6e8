/*
 * Removes the mini app from the user's favorites by setting the remove-favorite API on the params
 * and requiring login for the call.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.triver.kit.api.network.CommonListener;

public class RemoveFavorClient extends AbstractFavorClient {
    public RemoveFavorClient(RemoveFavorOptParam params, CommonListener<Boolean, Boolean> listener) {
        super(params, listener);
        params.api = "mtop.taobao.miniapp.user.remove.favorite";
        params.needLogin = true;
    }
}
