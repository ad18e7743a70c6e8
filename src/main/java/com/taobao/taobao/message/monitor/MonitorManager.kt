package com.taobao.taobao.message.monitor

import com.android.alibaba.ip.runtime.IpChange

/**
 * Shared log tag; MonitorManagerInitWaitList logs under it.
 */
const val TAG = "MonitorManager"

@JvmField
@Volatile
@Transient
var `$ipChange`: IpChange? = null
