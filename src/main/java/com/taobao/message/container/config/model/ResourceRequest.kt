package com.taobao.message.container.config.model

import com.taobao.message.container.config.data.REMOTE_WHILE_INVALID_LOCAL

/**
 * Asks the repository for the resources of these scenes; fetchStrategy is one of FetchStrategy's
 * names ("force_local" serves only what is stored).
 */
class ResourceRequest @JvmOverloads constructor(
    val sdkVersion: Int,
    val sceneList: List<Scene>,
    var fetchStrategy: String = REMOTE_WHILE_INVALID_LOCAL
)
