package com.taobao.message.container.config.adapter

import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourceRequest
import io.reactivex.Observable

/**
 * Asks the server which resources serve the request's scenes: fetchResource for conversation
 * (dScene) configs, preFetchResource for page (aScene) configs. The models carry addresses; the
 * JSON is downloaded afterwards.
 */
interface IRemoteFetcher {
    fun fetchResource(request: ResourceRequest): Observable<List<ResourceModel>>

    fun preFetchResource(request: ResourceRequest): Observable<List<ResourceModel>>
}
