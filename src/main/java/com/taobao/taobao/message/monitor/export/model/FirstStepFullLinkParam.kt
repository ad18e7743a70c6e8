/*
 * Immutable value holding the inputs for a first trace step.
 */
package com.taobao.taobao.message.monitor.export.model

/**
 * Only the identifiers must be passed; persistence defaults on and local monitoring off.
 */
data class FirstStepFullLinkParam (
    val typeId: Int,
    val userId: String,
    val traceType: String,
    val subTraceType: String,
    val stepId: String,
    val needPersistence: Boolean = true,
    val needLocalMonitor: Boolean = false,
    val ext: Map<String,String>? = null,
    val tileExt: Map<String,Any>? = null
)
