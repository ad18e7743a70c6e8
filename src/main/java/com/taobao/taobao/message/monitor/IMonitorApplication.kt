package com.taobao.taobao.message.monitor

/**
 * What the host app tells the monitor about itself: the fixed device and app facts that go into
 * [MonitorConfig], and the state read again for every log (login, network, mtop, accs, foreground).
 */
interface IMonitorApplication {

    fun deviceId(): String

    fun appKey(): String

    fun appVersion(): String

    fun osVersion(): String

    fun deviceVersion(): String

    fun sdkVersion(): String

    /** 1 when signed in, 0 otherwise. */
    fun login(): Int?

    fun network(): Int?

    fun mtop(): Boolean?

    fun accs(): Boolean?

    fun foreground(): Boolean?
}
