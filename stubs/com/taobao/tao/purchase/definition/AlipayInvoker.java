/* Stand-in for the purchase SDK's payment hook interface (outside SDK): the app opens the cashier for an order. */
package com.taobao.tao.purchase.definition;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public interface AlipayInvoker {
    void invoke(Context context, JSONObject params);
}
