/*
 * Reads and writes resource models for scenes through a 50-entry in-memory LRU cache backed by a
 * ResourceModelDAO obtained for the given identifier. Lookups check the cache first, send only the
 * misses to the DAO and cache what it returns. Models that SwitchHelper marks as force-expired are
 * dropped from the result, and they trigger a full cache clear and deletion from the store. Writes
 * go to both layers, and removals clear cache entries before store rows. With no DAO registered,
 * every store call is skipped and only the cache is used.
 */
package com.taobao.message.container.config.data.node

import android.util.LruCache

import com.taobao.message.container.config.base.ModuleManager
import com.taobao.message.container.config.data.IAsyncNode
import com.taobao.message.container.config.data.INode
import com.taobao.message.container.config.db.orm.ResourceModelDAO
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourcePackage
import com.taobao.message.container.config.model.Scene
import com.taobao.message.container.config.switch_.SwitchHelper
import com.taobao.message.kit.util.CollectionUtil
import com.taobao.message.kit.util.TextUtils
import com.taobao.message.kit.util.TimeStamp

import io.reactivex.Observable
import io.reactivex.ObservableSource

import org.greenrobot.greendao.query.WhereCondition

/**
 * local fetch
 */
class FetchLocalNode(private val identifier: String) : IAsyncNode<ResourcePackage>, INode<ResourcePackage>, Removable {
    /**
     * Normal and valid lookups key entries by dScene and degrade lookups key them by aScene, while
     * insertModels and removeCache use dScene unless it is empty.
     */
    private val cache: LruCache<String, ResourceModel> = LruCache(50)

    @JvmField
    val dao: ResourceModelDAO? = ModuleManager.get(ResourceModelDAO::class.java, identifier)

    override fun apply(upstream: Observable<ResourcePackage>): ObservableSource<ResourcePackage> {
        return upstream.flatMap {
            // defer postpones the DAO query until subscription, and the query result is discarded,
            // so the package is emitted unchanged.
            rp -> Observable.defer {
                dao?.getModels(rp.request.sceneList, true)
                Observable.just(rp)
            }
        }
    }

    override fun exec(pkg: ResourcePackage): Int {
        // Returns 0 only when a DAO exists and gives a non-null list, otherwise 1, and the list is
        // not stored on pkg.
        if (dao != null && dao.getModels(pkg.request.sceneList, true) != null) {
            return 0
        }
        return 1
    }

    /**
     *
     * from cache or store
     */
    fun getModels(sceneList: List<Scene>): List<ResourceModel> {
        return getModelsImpl(sceneList, false)
    }

    /**
     *
     * from expireTime valid
     */
    fun getValidModels(sceneList: List<Scene>): List<ResourceModel> {
        return getModelsImpl(sceneList, false, true)
    }

    /**
     *
     * from scene valid
     */
    fun getDegradeModels(sceneList: List<Scene>): List<ResourceModel> {
        return getModelsImpl(sceneList, true)
    }

    /**
     * checkExpire reaches the DAO query for cache misses; expired cached hits are treated as
     * misses when it is set.
     */
    private fun getModelsImpl(sceneList: List<Scene>, isAScene: Boolean, checkExpire: Boolean = false): List<ResourceModel> {
        if (CollectionUtil.isEmpty(sceneList)) {
            return ArrayList()
        }
        val rst: MutableList<ResourceModel> = ArrayList()
        val missedList: MutableList<Scene> = ArrayList()

        //first find from cache
        for (scene: Scene in sceneList) {
            // isAScene picks the key field, so getDegradeModels reads cache entries that are
            // separate from the other two getters.
            val model = cache.get(if (isAScene) scene.aScene else scene.dScene)
            if (model != null) {
                val expireTime = model.expireTime
                val currentTimeStamp = TimeStamp.getCurrentTimeStamp()
                // A model that expires exactly now still counts as valid. With checkExpire set,
                // expireTime 1000 at current time 1000 is a hit, and 999 is a miss.
                val timeValid = expireTime >= currentTimeStamp
                if (!checkExpire || timeValid) rst.add(model) else missedList.add(scene)
            } else {
                missedList.add(scene)
            }
        }

        //then find from store
        if (isAScene) {
            // Only misses reach the store, with the flag mirroring the key choice (false for
            // aScene, true for dScene). Returned models are cached under the same field, so the
            // next lookup hits.
            val models = dao?.getModels(missedList, false, checkExpire)
            models?.let {
                for (model in models) {
                    cache.put(model.scene.aScene, model)
                }
                rst.addAll(it)
            }
        } else {
            val models = dao?.getModels(missedList, true, checkExpire)
            models?.let {
                for (model in models) {
                    cache.put(model.scene.dScene, model)
                }
                rst.addAll(it)
            }
        }
        // For three scenes with two cache hits, the result holds the two hits first and then the
        // store rows for the third. Any model that SwitchHelper reports as force-expired is then
        // left out.
        val finalModels = ArrayList<ResourceModel>()
        val expiredModels = ArrayList<ResourceModel>()
        var needRemoveExpired = false
        for (model in rst) {
            if (SwitchHelper.isForceExpireVersion(model)) {
                expiredModels.add(model)
                needRemoveExpired = true

            } else {
                finalModels.add(model)
            }
        }

        // Evicting the entire cache leaves no cached copy of an expired model under either key,
        // and its scenes' rows are then deleted.
        if (needRemoveExpired) {
            //clear cache
            cache.evictAll()
            //clear expired
            dao?.removeModelsByScene(expiredModels.map { it.scene })
        }

        return finalModels
    }

    fun insertModels(list: List<ResourceModel>) {
        for (model in list) {
            // The cache is filled before the DAO write, so reads see the new models even when no
            // DAO exists.
            cache.put(if (TextUtils.isEmpty(model.scene.dScene)) model.scene.aScene else model.scene.dScene, model)
        }
        dao?.addModels(list)
    }

    fun checkModels() {
        //expire check
        dao?.checkExpireModels()
    }

    fun removeByConditions(conditions: List<WhereCondition>) {
        if (conditions.isNotEmpty()) {
            // Conditions cannot be mapped to cache keys, so every cached entry is dropped, while
            // an empty list changes nothing.
            cache.evictAll()
            dao?.removeModelsByConditions(conditions)
        }
    }

    override fun removeCache(sceneList: List<Scene>) {
        // same key choice as insertModels
        for (scene in sceneList) {
            if (TextUtils.isEmpty(scene.dScene)) {
                cache.remove(scene.aScene)
            } else {
                cache.remove(scene.dScene)
            }
        }
    }

    override fun removeStore(sceneList: List<Scene>) {
        removeCache(sceneList)
        dao?.removeModelsByScene(sceneList)
    }
}
