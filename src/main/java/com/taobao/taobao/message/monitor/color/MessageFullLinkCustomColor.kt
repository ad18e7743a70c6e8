/*
 * Colors a full-link log when its tileExt "infos" list holds a FullLinkMsgInfo whose extension has
 * an "isPrint" key.
 */
package com.taobao.taobao.message.monitor.color

import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkMsgInfo
import com.taobao.taobao.message.monitor.model.FullLinkLog

class MessageFullLinkCustomColor:IFullLinkCustomColor {

    override fun isColored(param: FullLinkLog): Boolean {
        param.tileExt?.get("infos")?.let {
            val infos = it as? List<*>
            // A missing or non-list value falls through to false.
            if (infos != null) {
                infos.forEach { info ->
                    if (info !is FullLinkMsgInfo) {
                        // Scanning stops at the first element that is not a FullLinkMsgInfo, so a
                        // later isPrint entry is never seen.
                        return false
                    }
                    if (info.extension?.containsKey("isPrint") == true) {
                        return true
                    }
                }
            }
        }
        return false
    }
}
