package com.taobao.message.container.config.model

/**
 * Names a configurable resource: its page (aScene, a degrade-level config shared by every
 * conversation of the page), its conversation (dScene, empty for a page-level config) and the
 * request's extra fields (bizType, sessionId, targetId, fetchStrategy) sent with it.
 */
data class Scene(
    val aScene: String,
    val dScene: String?,
    val ext: Map<String, Any>?
)
