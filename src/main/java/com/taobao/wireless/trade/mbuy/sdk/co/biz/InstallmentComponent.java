/*
 * Carries an instalment component with no readers of its own; what it holds is reached through the
 * inherited Component members.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/** The instalments of the payment. */
public class InstallmentComponent extends Component {

    public InstallmentComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }
}
