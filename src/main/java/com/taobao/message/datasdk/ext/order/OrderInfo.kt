package com.taobao.message.datasdk.ext.order

import java.io.Serializable

/**
 * What the order card shows of one order: its id, total price and quantity, when it was made, and
 * the picture and title of its first item.
 */
class OrderInfo : Serializable {
    var orderId: Long = 0
    var totalPrice: String? = null
    var totalQuantity: Int = 0
    var createTime: String? = null
    var firstItemUrl: String? = null
    var firstItemName: String? = null
}
