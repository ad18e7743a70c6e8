/*
 * Supplies helpers for MonitorManager: a random UUID string used as each log's id, and an
 * environment code for MonitorLog.
 */
package com.taobao.taobao.message.monitor

import com.android.alibaba.ip.runtime.IpChange
import com.taobao.message.kit.util.Env

import java.util.UUID

object MonitorUtil {

    @JvmField
    @Volatile
    @Transient
    var `$ipChange`: IpChange? = null


    /**
     * 生成唯一id
     */
    fun uuidGenerator(): String{
        if (`$ipChange` != null) {
            return `$ipChange`!!.`ipc$dispatch`("uuidGenerator.()Ljava/lang/String;", arrayOf(this)) as String
        }

        return UUID.randomUUID().toString()
    }

    /**
     * 获取当前环境对应的 monitor 环境
     */
    fun getMonitorEnvType(): Int?{
        if (`$ipChange` != null) {
            return `$ipChange`!!.`ipc$dispatch`("getMonitorEnvType.()Ljava/lang/Integer;", arrayOf(this)) as Int?
        }

        // Maps Env.getType() 0 to 2 and 1 to 1, and any other value to 0. A null result can come
        // only from the $ipChange path.
        return when (Env.getType()) {
            0 -> {
                2
            }
            1 -> {
                1
            }
            else -> 0
        }
    }
}
