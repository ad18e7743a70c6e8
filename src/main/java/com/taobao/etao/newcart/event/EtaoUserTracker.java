/*
 * Turns the mappingData string in the event's fields into exposure tracking. The string is parsed
 * as a JSON array, wrapped under the key "trace", loaded into a CartItemResource and exposed.
 * Missing or empty mappingData does nothing, and any parse or tracking error is caught and logged
 * with the raw string instead of reaching the caller.
 */
package com.taobao.etao.newcart.event;

import android.text.TextUtils;

import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.newcart.data.CartItemResource;

public class EtaoUserTracker extends BaseSubscriber {

    @Override
    public void onHandleEvent(TradeEvent event) {
        JSONObject fields = getEventFields();
        if (fields != null) {
            String mappingData = fields.getString("mappingData");
            try {
                if (!TextUtils.isEmpty(mappingData)) {
                    JSONArray array = JSON.parseArray(mappingData);
                    JSONObject json = new JSONObject();
                    json.put("trace", array);
                    CartItemResource resource = new CartItemResource();
                    resource.make(json);
                    resource.exposeUt();
                }
            } catch (Throwable e) {
                EtaoComponentManager.getInstance().getEtaoLogger().error("cart", "EtaoUserTracker", mappingData);
            }
        }
    }
}
