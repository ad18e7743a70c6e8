package com.taobao.message.container.config.base

/**
 * Shared singleton through which modules register and look up instances.
 */
object ModuleManager : BaseContainer() {
    init {
        // triggers the lazy creation of the backing maps
        this.lazy
    }
}
