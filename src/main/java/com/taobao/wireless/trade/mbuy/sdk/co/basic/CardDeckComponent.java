/*
 * Adds nothing to the base component: its fields, key, linkage and validation all come from the
 * container the constructor passes on.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/** A deck of cards to choose from. */
public class CardDeckComponent extends Component {

    public CardDeckComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }
}
