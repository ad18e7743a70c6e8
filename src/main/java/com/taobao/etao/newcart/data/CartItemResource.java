/*
 * Resource parser for cart items that builds no object itself. When the static $ipChange hook is
 * set, each make call is forwarded to the hook by its method descriptor and returns whatever the
 * hook returns. Without the hook, the Uri form returns null at once, and the JSONObject form
 * passes the input to processTrace and then returns null.
 */
package com.taobao.etao.newcart.data;

import telnenor.com.unweventparse.model.BaseResourceData;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

public class CartItemResource extends BaseResourceData<CartItemResource> {
    public static transient volatile IpChange $ipChange;

    @Override
    public CartItemResource make(Uri uri) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return null;
        }
        return (CartItemResource) ipChange.ipc$dispatch("make.(Landroid/net/Uri;)Lcom/taobao/etao/newcart/data/CartItemResource;", new Object[]{this, uri});
    }

    @Override
    public CartItemResource make(JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (CartItemResource) ipChange.ipc$dispatch("make.(Lcom/alibaba/fastjson/JSONObject;)Lcom/taobao/etao/newcart/data/CartItemResource;", new Object[]{this, jsonObject});
        }
        processTrace(jsonObject);
        return null;
    }
}
