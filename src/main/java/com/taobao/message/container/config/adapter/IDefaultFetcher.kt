package com.taobao.message.container.config.adapter

import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.Scene

/**
 * The host's built-in resources, served for scenes that neither the store nor the server has.
 */
interface IDefaultFetcher {
    fun fetchDefault(sceneList: List<Scene>): List<ResourceModel>?
}
