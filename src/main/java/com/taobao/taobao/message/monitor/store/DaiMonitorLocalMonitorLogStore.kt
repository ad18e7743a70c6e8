/*
 * Records monitor logs by passing the whole list unchanged to
 * LocalMonitorLogStorage.recordForDaiMoniter.
 */
package com.taobao.taobao.message.monitor.store

import com.taobao.taobao.message.monitor.model.MonitorLog

class DaiMonitorLocalMonitorLogStore: ILocalMonitorLogStore<MonitorLog> {
    override fun record(logList: List<MonitorLog>) {
        LocalMonitorLogStorage.recordForDaiMoniter(logList)
    }
}
