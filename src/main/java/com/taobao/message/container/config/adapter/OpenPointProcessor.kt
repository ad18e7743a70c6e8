package com.taobao.message.container.config.adapter

import com.taobao.message.container.config.model.ResourceModel

/**
 * The host's hook on fetched resources before they are stored (it may split or add models).
 */
interface OpenPointProcessor {
    fun beforeStore(list: List<ResourceModel>): List<ResourceModel>
}
