/*
 * Colors every full-link log, whatever its contents, by always returning true.
 */
package com.taobao.taobao.message.monitor.color

import com.taobao.taobao.message.monitor.model.FullLinkLog

class ALLColorStrategy:IFullLinkCustomColor {

    override fun isColored(param: FullLinkLog): Boolean {
        return true
    }
}
