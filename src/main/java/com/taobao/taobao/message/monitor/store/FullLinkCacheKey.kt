/*
 * Data class, so equality and hashing use all four fields together.
 */
package com.taobao.taobao.message.monitor.store

data class FullLinkCacheKey(val typeId:Int, val userId:String, val tctp:String, val stctp:String)
