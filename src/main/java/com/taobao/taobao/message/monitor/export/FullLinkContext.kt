/*
 * Holds one trace's mutable state across steps: its identifiers, the most recently reported step,
 * the user and the reporting flags.
 */
package com.taobao.taobao.message.monitor.export

data class FullLinkContext(
    var typeId: Int = -1,
    var traceType: String = "",
    var subTraceType: String = "",
    var traceId: String = "",
    var lastStepId: String = "",
    var userId: String = "",
    var needPersistence: Boolean = true,
    var needLocalMonitor: Boolean = false
)
