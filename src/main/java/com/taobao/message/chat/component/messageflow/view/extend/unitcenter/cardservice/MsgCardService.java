package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.cardservice;

import com.alibaba.fastjson.JSONObject;
import com.taobao.unit.center.model.WeexCallback;

/**
 * The calls of a message card's service: the card's life events and clicks, each with the card's params and data, handed to
 * the weex instance named by instanceId; onDestroyed lets go of the card.
 */
public interface MsgCardService {
    void onCreate(JSONObject params, JSONObject data, String instanceId, WeexCallback callback);

    void onAppear(JSONObject params, JSONObject data, String instanceId, WeexCallback callback);

    void onDisAppear(JSONObject params, JSONObject data, String instanceId, WeexCallback callback);

    void onClick(JSONObject params, JSONObject data, String instanceId, WeexCallback callback);

    void onLongClick(JSONObject params, JSONObject data, String instanceId, WeexCallback callback);

    void onDestroyed();
}
