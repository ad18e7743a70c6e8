/*
 * Adds the mini app to the user's favorites by setting the add-favorite API on the given params
 * and marking the request as needing login.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.triver.kit.api.network.CommonListener;

public class AddFavorClient extends AbstractFavorClient {
    public AddFavorClient(AddFavorOptParam params, CommonListener<Boolean, Boolean> listener) {
        super(params, listener);
        params.api = "mtop.taobao.miniapp.user.add.favorite";
        params.needLogin = true;
    }

}
