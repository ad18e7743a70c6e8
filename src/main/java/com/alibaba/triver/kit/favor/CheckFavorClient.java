/*
 * Asks whether the mini app is already a favorite by pointing the params at the is-my-favor API;
 * no login flag is set here.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.triver.kit.api.network.CommonListener;

public class CheckFavorClient extends AbstractFavorClient {
    public CheckFavorClient(FavorOptParam params, CommonListener<Boolean, Boolean> listener) {
        super(params, listener);
        params.api = "mtop.taobao.miniapp.is.my.favor";
    }
}
