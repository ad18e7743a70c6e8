/* Stand-in for the message unit center's Weex card callback (outside SDK): the answer of a card's
 * script to an event it was sent. */
package com.taobao.unit.center.model;

import com.alibaba.fastjson.JSONObject;

public interface WeexCallback {

    /**
     * data: the script's answer; restartJS: the script was restarted; isNative: the answer came
     * from native code instead of the script (e.g. on a timeout).
     */
    void onData(JSONObject data, boolean restartJS, boolean isNative);
}
