/* Stand-in for the mini-app common abilities' Callback (outside SDK): what an ability service reports its
 * results to; the type tells which kind of result it is (1 accelerometer, 2 compass, ...). */
package com.alibaba.ariver.commonability.core.adapter;

import com.alibaba.fastjson.JSONObject;

public interface Callback {
    void onTrigger(JSONObject result, int type);
}
