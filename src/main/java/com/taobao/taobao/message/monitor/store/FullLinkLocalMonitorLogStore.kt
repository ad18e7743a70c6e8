/*
 * Records full-link logs by passing the list unchanged to
 * LocalMonitorLogStorage.recordForFullLink; because the class is internal, only its own module can
 * create it.
 */
package com.taobao.taobao.message.monitor.store

import com.taobao.taobao.message.monitor.model.FullLinkLog

internal class FullLinkLocalMonitorLogStore : ILocalMonitorLogStore<FullLinkLog> {

    override fun record(logList: List<FullLinkLog>) {
        LocalMonitorLogStorage.recordForFullLink(logList)
    }
}
