/*
 * Registers one module with ModuleManager: a DAO and a repository stored under the identifier,
 * plus fetchers and an optional processor stored once per class. Calling init again with another
 * identifier adds new DAO and repository entries but replaces the shared fetchers and processor.
 */
package com.taobao.message.container.config.base

import com.taobao.message.container.config.adapter.IDefaultFetcher
import com.taobao.message.container.config.adapter.IRemoteFetcher
import com.taobao.message.container.config.adapter.OpenPointProcessor
import com.taobao.message.container.config.data.ResourceRepository
import com.taobao.message.container.config.db.orm.ResourceModelDAO

object ConfigurableModule {

    @JvmStatic
    fun init(
        identifier: String,
        remoteFetcher: IRemoteFetcher,
        defaultFetcher: IDefaultFetcher,
        processor: OpenPointProcessor?
    ) {
        ModuleManager.register(ResourceModelDAO::class.java, identifier, ResourceModelDAO(identifier))

        ModuleManager.register(ResourceRepository::class.java, identifier, ResourceRepository(identifier))

        ModuleManager.register(
            IRemoteFetcher::class.java,
            remoteFetcher
        )

        ModuleManager.register(
            IDefaultFetcher::class.java,
            defaultFetcher
        )

        // A null processor keeps any processor registered earlier.
        processor?.run {
            ModuleManager.register(OpenPointProcessor::class.java, this)
        }
    }
}
