/*
 * Colors a full-link log when its user is white-listed or its tcid starts with "_". Otherwise the
 * strategy registered for its tctp decides, and an unregistered tctp is never colored.
 */
package com.taobao.taobao.message.monitor.color

import com.taobao.taobao.message.monitor.model.FullLinkLog

class FullLinkColorCenter {
    private val customColorStrategy = mutableMapOf<String, IFullLinkCustomColor>()

    init {
        customColorStrategy["1"] = MessageFullLinkCustomColor()
        customColorStrategy["5"] = ALLColorStrategy()
        customColorStrategy[100.toString()] = ALLColorStrategy()
    }

    fun isColored(param: FullLinkLog): Boolean {
        return if (WhiteListColorStrategy.isWhiteListColored(param.usrId) || param.tcid.startsWith("_")) {
            true
        } else {
            customColorStrategy[param.tctp]?.isColored(param)?: false
        }
    }
}
