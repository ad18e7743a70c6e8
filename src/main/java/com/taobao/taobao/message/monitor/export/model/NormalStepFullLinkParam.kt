/*
 * Immutable step identifier and code; the description and both extension maps default to null.
 */
package com.taobao.taobao.message.monitor.export.model

data class NormalStepFullLinkParam (
    val stepId: String,
    val code: String,
    val desc: String? = null,
    val ext: Map<String, String>? = null,
    val tileExt: Map<String,Any>? = null
)
