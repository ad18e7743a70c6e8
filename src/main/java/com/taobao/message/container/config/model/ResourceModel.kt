package com.taobao.message.container.config.model

/**
 * One configured resource of a scene: the address it is downloaded from, the JSON once fetched,
 * the server's identity and version of it and the time (ms) until which it stays valid.
 */
data class ResourceModel(
    val scene: Scene,
    val resAddress: String,
    var resJson: String?,
    val identity: String?,
    val version: Int,
    val expireTime: Long
)
