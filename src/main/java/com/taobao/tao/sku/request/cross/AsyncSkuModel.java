/*
 * Untyped response payload; as a JSONObject, its keys are read dynamically.
 */
package com.taobao.tao.sku.request.cross;

import com.alibaba.fastjson.JSONObject;

public class AsyncSkuModel extends JSONObject{

}
