/*
 * Log tag that PageProxy passes to each of its MessageLog calls.
 */
@file:JvmName("PageProxyKt")

package com.taobao.message.chat.page.base

const val TAG = "IPageProxy"
