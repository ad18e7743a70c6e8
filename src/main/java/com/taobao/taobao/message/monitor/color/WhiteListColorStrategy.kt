/*
 * Keeps a process-wide list of user ids, loaded once from config on first use, and reports whether
 * a given id is on it. FullLinkColorCenter colors such users' logs regardless of tctp.
 */
package com.taobao.taobao.message.monitor.color

import android.util.Log
import com.alibaba.fastjson.JSON
import com.taobao.message.kit.ConfigurableInfoManager
import com.taobao.message.kit.util.MessageLog

object WhiteListColorStrategy {

    private val uidWhiteList = mutableListOf<String>()

    init {
        try {
            ConfigurableInfoManager.getInstance()
                .getConfig("mpm_data_switch", "monitor_message_white_list_uid", null)
                ?.let {
                    JSON.parseArray(it, String::class.java)?.let { list ->
                        uidWhiteList.addAll(list)
                    }
                }
        } catch (e: java.lang.Exception) {
            // A missing or malformed list leaves the white list empty, so no user is white-listed.
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        }
    }

    fun isWhiteListColored(userId: String): Boolean {
        return uidWhiteList.contains(userId)
    }
}
