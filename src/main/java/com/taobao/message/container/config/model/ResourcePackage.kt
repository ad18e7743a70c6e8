package com.taobao.message.container.config.model

/**
 * A request on its way through the fetch nodes, with the models found for it so far.
 */
class ResourcePackage(val request: ResourceRequest) {
    var models: List<ResourceModel>? = null
}
