/*
 * Fills resource packages with default models from an IDefaultFetcher looked up in ModuleManager,
 * either as a step in a stream of packages or as a direct list lookup. When no fetcher is
 * registered, nothing is filled.
 */
package com.taobao.message.container.config.data.node

import com.taobao.message.container.config.adapter.IDefaultFetcher
import com.taobao.message.container.config.base.ModuleManager
import com.taobao.message.container.config.data.IAsyncNode
import com.taobao.message.container.config.data.INode
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourcePackage
import com.taobao.message.container.config.model.Scene

import io.reactivex.Observable
import io.reactivex.ObservableSource

class FetchDefaultNode : IAsyncNode<ResourcePackage>, INode<ResourcePackage> {
    override fun apply(upstream: Observable<ResourcePackage>): ObservableSource<ResourcePackage> {
        return upstream.flatMap {
            // exec runs as soon as flatMap receives the package, and its status code is dropped,
            // so the same package object passes downstream.
            rp -> Observable.just(this.exec(rp))
                .map{ rp }
        }
    }

    override fun exec(pkg: ResourcePackage): Int {
        val fetcher = ModuleManager.get(IDefaultFetcher::class.java)
        fetcher?.let {
            pkg.models = fetcher.fetchDefault(pkg.request.sceneList)
            return 1
        }
        // Returns 2 when no fetcher is registered and pkg.models is left untouched, and 1 after
        // replacing the models.
        return 2
    }

    fun get(sceneList: List<Scene>): List<ResourceModel> {
        val fetcher = ModuleManager.get(IDefaultFetcher::class.java)
        if (fetcher != null) {
            // A null answer from the fetcher becomes an empty list, so callers never get null.
            return fetcher.fetchDefault(sceneList) ?: emptyList()
        }
        return emptyList()
    }
}
