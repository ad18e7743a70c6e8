/*
 * Builds one ResourceModel per requested scene from a value looked up in the config center group
 * mpm_cdn_center. It then hands that list to CDNDownloadNode.batchDownload and writes the resolved
 * models onto the package. apply is the stream step that runs this once per upstream package.
 */
package com.taobao.message.container.config.data.node

import android.util.LruCache

import com.taobao.message.container.config.data.IAsyncNode
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourcePackage
import com.taobao.message.container.config.model.Scene
import com.taobao.message.kit.config.ConfigCenterManager
import com.taobao.message.kit.util.TimeStamp

import io.reactivex.Observable
import io.reactivex.ObservableSource

@Deprecated(message = "不走config取cdn地址的流程了，还是沿用老流程")
class FetchConfigNode : IAsyncNode<ResourcePackage>, Removable {

    override fun apply(upstream: Observable<ResourcePackage>): ObservableSource<ResourcePackage> {
        // Each package's sceneList drives one batch, and the resulting list replaces pkg.models.
        return upstream.flatMap { pkg ->
            batchDownload(pkg.request.sceneList)
                .map { list ->
                    pkg.models = list
                    pkg
                }
        }
    }

    val groupName = "mpm_cdn_center"

    /**
     * 60 * 60 * 12 = 43200, added to the current timestamp to give each model's expiry.
     */
    val expireTime = 60 * 60 * 12L

    fun batchDownload(sceneList: List<Scene>): Observable<List<ResourceModel>> {
        val arrayList = sceneList.map {
            val config = ConfigCenterManager.getConfig(groupName, it.aScene, null)
            // The tag embeds the looked-up config value, so scenes sharing a value get identical
            // tags.
            val tag = "orange_$config"
            val expireTimestamp = expireTime + TimeStamp.getCurrentTimeStamp()
            ResourceModel(it, config, null, tag, 0, expireTimestamp)
        }.toMutableList()

        // Download failures do not fail this step, because CDNDownloadNode turns them into
        // unchanged models.
        return CDNDownloadNode.batchDownload(arrayList)
    }


    private val cache = object : LruCache<String, ResourceModel>(50) {

    }
    override fun removeCache(sceneList: MutableList<Scene>) {
    }

    override fun removeStore(sceneList: MutableList<Scene>) {
    }
}
