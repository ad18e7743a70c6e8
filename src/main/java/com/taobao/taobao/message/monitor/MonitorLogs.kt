/*
 * Routes monitor log messages to MessageLog, at error level in debug builds and at warning level
 * otherwise.
 */
package com.taobao.taobao.message.monitor

import com.android.alibaba.ip.runtime.IpChange
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog

object MonitorLogs {
    @JvmField
    @Volatile
    @Transient
    var `$ipChange`: IpChange? = null

    /**
     * 打印log
     *
     * @param tag log tag
     * @param msgs log message
     */
    fun log(tag: String, vararg msgs: String) {
        if (`$ipChange` != null) {
            `$ipChange`!!.`ipc$dispatch`("log.(Ljava/lang/String;[Ljava/lang/String;)V", arrayOf<Any>(this, tag, msgs))
            return
        }
        if (Env.isDebug()) {
            // One to three messages are sent under the fixed tag "MonitorManager" rather than the
            // tag argument. Zero messages, or more than three, fall to the last branch, which
            // passes the tag and the whole array.
            if (msgs.size == 1) {
                MessageLog.e("MonitorManager", msgs[0])
            } else if (msgs.size == 2) {
                MessageLog.e("MonitorManager", msgs[0], msgs[1])
            } else if (msgs.size == 3) {
                MessageLog.e("MonitorManager", msgs[0], msgs[1], msgs[2])
            } else {
                MessageLog.e(tag, msgs)
            }
        } else {
            // Same split by message count as the debug branch, at warning level.
            if (msgs.size == 1) {
                MessageLog.w("MonitorManager", msgs[0])
            } else if (msgs.size == 2) {
                MessageLog.w("MonitorManager", msgs[0], msgs[1])
            } else if (msgs.size == 3) {
                MessageLog.w("MonitorManager", msgs[0], msgs[1], msgs[2])
            } else {
                MessageLog.w(tag, msgs)
            }
        }

    }
}
