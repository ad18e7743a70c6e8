/* Stand-in for the purchase SDK's payment-account binding hook interface (outside SDK). */
package com.taobao.tao.purchase.definition;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public interface AlipayBinder {
    void bind(Context context, JSONObject params);
}
