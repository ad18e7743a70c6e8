/*
 * Satisfies the ILogStore contract for MonitorLog with IDragParam, but every one of its six
 * operations throws a RuntimeException. Callers therefore get an exception rather than a false
 * result or an empty list.
 */
package com.taobao.taobao.message.monitor.store

import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.MonitorLog

class DaiMonitorLogStore : ILogStore<MonitorLog, IDragParam> {
    override fun dropOldData(): Boolean {
        throw RuntimeException("not impl")
    }

    override fun getNeedReportDatas(): MutableList<MonitorLog> {
        throw RuntimeException("not impl")
    }

    override fun getDragDatas(dragParam: IDragParam): MutableList<MonitorLog> {
        throw RuntimeException("not impl")
    }

    override fun dropData(logList: MutableList<MonitorLog>): Boolean {
        throw RuntimeException("not impl")
    }

    /**
     * Throws instead of returning false, so a caller that checks only the Boolean result will not
     * see a failure value.
     */
    override fun recordData(logList: MutableList<MonitorLog>): Boolean {
        throw RuntimeException("not impl")
    }

    override fun updateData(updateDatas: MutableList<UpdateDataParam>): Boolean {
        throw RuntimeException("not impl")
    }

}
