/* Stand-in for the message unit center's Weex listener (outside SDK): told of the events the card
 * scripts send to native code. */
package com.taobao.unit.center.model;

import com.alibaba.fastjson.JSONObject;

public interface WeexListener {

    void onEvent(JSONObject data);
}
