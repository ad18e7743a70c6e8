/*
 * Log tag shared by the package's hash-sampling color checks.
 */
@file:JvmName("TraceIdFullLinkColorStrategyKt")

package com.taobao.taobao.message.monitor.color

const val TAG = "TraceIdColor"
