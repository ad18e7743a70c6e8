/*
 * Fetches a summary of one order (total price, creation time, first item picture and title, total
 * quantity) by order id. It serves the summary from an in-process map when present, and otherwise
 * sends a remote order-detail request. getOrderInfo checks the map, then getOrderRemote builds the
 * request, registers a listener and starts it, and the listener parses the response cells into an
 * OrderInfo. Every failure path (switch off, system error, error, null response, parse exception)
 * hands null to the callback, and only non-null results are cached, so a failed lookup is tried
 * remotely again on the next call.
 */
package com.taobao.message.datasdk.ext.order

import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.taobao.message.datasdk.ext.order.mtop.MtopOrderQueryDetailRequest
import com.taobao.message.datasdk.ext.order.mtop.MtopOrderQueryDetailResponse
import com.taobao.message.kit.ConfigurableInfoManager
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import java.util.concurrent.ConcurrentHashMap
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.IMTOPDataObject
import mtopsdk.mtop.domain.MtopResponse

object OrderService {
    private const val TAG = "OrderService"
    /**
     * Read once, when the object is first initialised, so a later change to this config has no
     * effect until the process restarts.
     */
    private val isEnable = ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch", "resource_allocation_order_enable", true)
    /**
     * Shared by all callers across threads and keyed by order id; only successful remote results
     * are put here.
     */
    private val orderMemCache = ConcurrentHashMap<Long, OrderInfo>()
    fun getOrderInfo(orderId: Long, callback: (OrderInfo?) -> Unit) {
        if (orderMemCache.containsKey(orderId)) {
            callback(orderMemCache[orderId])
            return
        }
        // The callback runs on whatever thread the remote listener calls back on, not on the
        // caller's thread.
        getOrderRemote(orderId, fun(orderInfo: OrderInfo?) {
            if (orderInfo != null) {
                orderMemCache[orderId] = orderInfo!!
                callback(orderInfo)
            } else {
                callback(null)
            }
        })
    }

    private fun getOrderRemote(orderId: Long, callback: (OrderInfo?) -> Unit) {

        if (!isEnable) {
            callback(null)
            return
        }
        val orderRequest = MtopOrderQueryDetailRequest()
        orderRequest.bizOrderId = orderId
        orderRequest.appName = "tborder"
        orderRequest.appVersion = "1.0"
        orderRequest.archive = false

        CMRemoteBusiness.build(orderRequest as IMTOPDataObject, Env.getTTID()).registerListener(object : IRemoteBaseListener {
            override fun onSystemError(code: Int, mtopResponse: MtopResponse?, o: Any?) {
                MessageLog.e(TAG, "onSystemError(${code}_$o")
                callback(null)
            }

            override fun onSuccess(code: Int, mtopResponse: MtopResponse?, o: BaseOutDo?, o1: Any?) {
                if (mtopResponse == null) {
                    callback(null)
                    return
                }
                // The response data is turned into a string and parsed again with fastjson, so the
                // lookups below use fastjson types.
                val json = mtopResponse.dataJsonObject.toString()
                try {
                    val orderInfo = OrderInfo()
                    val jsonObject = JSON.parseObject(json)
                    // Expects data.group[0] to hold an array keyed by the order id as text, e.g.
                    // order 123 is read from key "123"; any missing level throws and is caught
                    // below.
                    val group = jsonObject.getJSONObject("data").getJSONArray("group").getJSONObject(0)
                    val orders = group.getJSONArray(orderId.toString())
                    var totalQuantity = 0
                    // Ensures only the first "sub" cell sets the first item's picture and title.
                    var isFirst = true
                    for (o in orders) {
                        if (o !is JSONObject) {
                            throw RuntimeException("cellData's type is not JSONObject, is " + o.javaClass)
                        }
                        val tag = o.get("cellType") as String
                        when(tag) {
                            "paydetailV2"  -> {
                                // If no entry has one of the accepted payment titles, the throw
                                // makes the whole parse report null.
                                val value = validValue(o.getJSONArray("cellData").getJSONObject(0).getJSONObject("fields").getJSONArray("payDetails")) ?: throw NullPointerException()
                                orderInfo.totalPrice = value.getString("value")
                            }
                            "paydetail" -> orderInfo.totalPrice = o.getJSONArray("cellData").getJSONObject(0).getJSONObject("fields").getJSONObject("actualFee").getString("value")
                            "orderinfo" -> orderInfo.createTime = o.getJSONArray("cellData").getJSONObject(0).getJSONObject("fields").getJSONObject("createTime").getString("value")
                            "sub" -> {
                                val subCells = o.get("cellData") as JSONArray
                                // Keeps only cells tagged "item". If there are none, items[0]
                                // throws, and the order reports null.
                                val items = subCells
                                        .filter { TextUtils.equals("item", (it as JSONObject).get("tag") as String) }
                                val fields = (items[0] as JSONObject).getJSONObject("fields")
                                if (isFirst) {
                                    orderInfo.firstItemUrl = fields.getString("pic")
                                    orderInfo.firstItemName = fields.getString("title")
                                    isFirst = false
                                }
                                // Adds only the first item's quantity from each sub cell. For
                                // example, sub cells with quantities 2 and 3 give 5, and a missing
                                // quantity counts as 0.
                                totalQuantity += fields.getIntValue("quantity")
                            }
                            else -> {

                            }
                        }
                    }
                    orderInfo.orderId = orderId
                    orderInfo.totalQuantity = totalQuantity
                    callback(orderInfo)
                } catch (e: Exception) {
                    MessageLog.e(TAG, Log.getStackTraceString(e))
                    callback(null)
                }

            }

            override fun onError(code: Int, mtopResponse: MtopResponse?, o: Any?) {
                MessageLog.e(TAG, "onError(${code}_$o")
                callback(null)
            }
        }).startRequest(MtopOrderQueryDetailResponse::class.java)
    }

    /**
     * Returns the first entry, in array order, whose name equals one of three fixed payment
     * titles, or null if none matches or the array is empty.
     */
    fun validValue(array: JSONArray): JSONObject? {
        val payDetailList = array.mapIndexed { index, _ -> array.getJSONObject(index) }
        for (payDetailJson:JSONObject in payDetailList) {
            val title: String? = payDetailJson.getString("name")
            if (title == "实付款" || title == "应付款" || title == "需付款") {
                return payDetailJson
            }
        }
        return null
    }

    fun getOrderInfos(orderIds: List<Long>, callback: (Map<Long, OrderInfo>) -> Unit) {

    }
}
