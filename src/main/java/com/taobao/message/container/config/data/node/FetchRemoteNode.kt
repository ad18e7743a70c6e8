/*
 * Turns a resource package's request into remote resource models through the registered remote
 * fetcher, then downloads their CDN resources. As a stream node, it picks a full fetch when the
 * first scene has a dScene and a pre-fetch when it has only an aScene. It then attaches the models
 * to the incoming package and stores them through the DAO chosen by identifier. The standalone
 * fetch path makes the same choice but skips the package and storage. A missing fetcher or
 * unusable scenes end the stream with an error.
 */
package com.taobao.message.container.config.data.node

import android.text.TextUtils
import com.taobao.message.container.config.adapter.IRemoteFetcher
import com.taobao.message.container.config.base.ModuleManager
import com.taobao.message.container.config.data.IAsyncNode
import com.taobao.message.container.config.db.orm.ResourceModelDAO
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourcePackage
import com.taobao.message.container.config.model.ResourceRequest
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

/**
 * identifier selects which ResourceModelDAO instance inDB writes to.
 */
class FetchRemoteNode(private val identifier: String) :
    IAsyncNode<ResourcePackage> {

    override fun apply(upstream: Observable<ResourcePackage>): ObservableSource<ResourcePackage> {
        // Each emitted package is replaced by the result of its own remote fetch, and an error
        // from any one fetch ends the whole stream through flatMap.
        return upstream.flatMap {
            val remoteFetcher =
                ModuleManager.get(IRemoteFetcher::class.java)
            // Attaches the fetched models to the package, downloads its CDN resources and stores it
            val downloadNode =
                object : ObservableTransformer<List<ResourceModel>, ResourcePackage> {
                    override fun apply(upstream: Observable<List<ResourceModel>>): ObservableSource<ResourcePackage> {
                        // The outer package it is changed in place and re-emitted, so downstream
                        // receives the same object with its models replaced by the fetched list.
                        return upstream.map { list ->
                            it.models = list
                            it
                        }.flatMap { CDNDownloadNode.async(it) }.doOnNext { inDB(it) }
                    }
                }

            if (null != remoteFetcher) {
                // dScene is checked first, so a first scene with both dScene and aScene takes
                // fetchResource; scenes after index 0 never affect the choice.
                if (null != it.request?.sceneList && it.request.sceneList.isNotEmpty() && !TextUtils.isEmpty(
                        it.request.sceneList!![0].dScene
                    )
                ) {
                    remoteFetcher.fetchResource(it.request).compose(downloadNode)
                } else if (null != it.request?.sceneList && it.request.sceneList.isNotEmpty() && !TextUtils.isEmpty(
                        it.request.sceneList!![0].aScene
                    )
                ) {
                    remoteFetcher.preFetchResource(it.request).compose(downloadNode)
                } else {
                    // Reached for a null or empty sceneList, or when the first scene has neither
                    // dScene nor aScene.
                    Observable.error<ResourcePackage>(RuntimeException("remote node error!"))
                }
            } else {
                Observable.error<ResourcePackage>(RuntimeException("remoteFeature is null!"))
            }
        }

    }

    fun fetch(request: ResourceRequest): Observable<List<ResourceModel>> {
        val remoteFetcher =
            ModuleManager.get(IRemoteFetcher::class.java)
        if (null != remoteFetcher) {
            val observable = when {
                null != request.sceneList && request.sceneList.isNotEmpty() && !TextUtils.isEmpty(
                    request.sceneList[0].dScene
                ) -> {
                    remoteFetcher.fetchResource(request)
                }
                null != request.sceneList && request.sceneList.isNotEmpty() && !TextUtils.isEmpty(
                    request.sceneList[0].aScene
                ) -> {
                    remoteFetcher.preFetchResource(request)
                }
                else -> {
                    Observable.error<List<ResourceModel>>(Exception("remote node error!"))
                }
            }
            // Unlike apply, the fetched models are batch-downloaded without being attached to a
            // package or written to the database.
            return observable.flatMap {
                CDNDownloadNode.batchDownload(it)
            }
        } else {
            return Observable.error(Exception("remote fetcher is null!"))
        }
    }

    fun inDB(pkg: ResourcePackage) {
        // A package with null models writes nothing, and the write is also skipped when no DAO is
        // registered for identifier.
        pkg.models?.let {
            val resourceModelDAO =
                ModuleManager.get(
                    ResourceModelDAO::class.java,
                    identifier
                )
            resourceModelDAO?.addModels(it)
        }
    }
}
