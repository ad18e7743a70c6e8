/*
 * Stores and loads resource models in a greenDAO table chosen by identifier, converting between
 * the domain ResourceModel and Scene types and ResourceModelPO rows. The DAO comes lazily from the
 * DatabaseManager session for that identifier. Each public method builds greenDAO where-conditions
 * over the scene and expiry columns, then either lists the matching rows or deletes them in one
 * transaction. Writes flatten a scene into dScene, aScene and ext columns, and reads rebuild the
 * scene from those columns.
 */
package com.taobao.message.container.config.db.orm

import com.alibaba.fastjson.JSON
import com.taobao.message.container.config.db.DatabaseManager
import com.taobao.message.container.config.json2Map
import com.taobao.message.kit.util.CollectionUtil
import com.taobao.message.kit.util.TimeStamp
import org.greenrobot.greendao.query.QueryBuilder
import org.greenrobot.greendao.query.WhereCondition

/**
 * Resource Model GreenDao DAO，用于间接操作DB
 *
 */
class ResourceModelDAO(
    @JvmField val identifier: String
) {

    /**
     * Resolved on first use and then cached; it stays null if the session is null, in which case
     * the add and remove methods do nothing.
     */
    private val mDAO: ResourceModelPODao? by lazy {
        DatabaseManager.getInstance(identifier).session?.resourceModelPODao
    }

    fun addModels(models: List<com.taobao.message.container.config.model.ResourceModel>) {
        mDAO?.insertOrReplaceInTx(convertModel2POs(models))
    }

    /**
     * Each scene yields one condition: aScene only, or aScene AND dScene when checkD is set. With
     * checkExpire the condition also requires expireTime greater than now. The per-scene
     * conditions are ORed, so two scenes with both flags off give aScene = a1 OR aScene = a2.
     */
    fun getModels(sceneList: List<com.taobao.message.container.config.model.Scene>, checkD: Boolean = false, checkExpire: Boolean = false)
            : List<com.taobao.message.container.config.model.ResourceModel> {
        if (CollectionUtil.isEmpty(sceneList)) return ArrayList()
        // Unlike the other methods, this one needs the DAO: if it is null, the non-null assertion
        // throws.
        val queryBuilder = mDAO?.queryBuilder()!!
        var resultCondition: WhereCondition? = null
        val conditions: MutableList<WhereCondition> = ArrayList()
        for (scene in sceneList) {
            var condition: WhereCondition = if (checkD) {
                queryBuilder.and(ResourceModelPODao.Properties.DScene.eq(scene.dScene), ResourceModelPODao.Properties.AScene.eq(scene.aScene))
            } else {
                ResourceModelPODao.Properties.AScene.eq(scene.aScene)
            }
            if (checkExpire) {
                condition = queryBuilder.and(condition, ResourceModelPODao.Properties.ExpireTime.gt(TimeStamp.getCurrentTimeStamp()))
            }
            // The first condition is held apart because whereOr takes at least two. With a single
            // scene, conditions stays empty and the plain where branch is used.
            if (resultCondition == null) {
                resultCondition = condition
            } else {
                conditions.add(condition)
            }
        }
        val result: QueryBuilder<ResourceModelPO> = if (conditions.size > 0) {
            queryBuilder.whereOr(resultCondition, conditions[0], *conditions.minus(conditions[0]).toTypedArray())
        } else {
            queryBuilder.where(resultCondition)
        }
        return convertPO2Models(result.list() ?: ArrayList())
    }

    fun removeModelsByScene(sceneList: List<com.taobao.message.container.config.model.Scene>) {
        val conditions: MutableList<WhereCondition> = ArrayList()
        val queryBuilder = mDAO?.queryBuilder() ?: return
        for (scene in sceneList) {
            // A null dScene becomes the pattern '', which matches only an empty stored dScene.
            // This mirrors convertModel2PO, which stores a null dScene as ''.
            conditions.add(queryBuilder.and(ResourceModelPODao.Properties.DScene.like(scene.dScene ?: ""), ResourceModelPODao.Properties.AScene.like(scene.aScene)))
        }
        if (conditions.size > 0) {
            // Each scene adds one condition pairing its dScene AND its aScene. These conditions are
            // ORed, so a row is deleted if it matches both values of any listed scene. The scene
            // values are LIKE patterns, so '%' or '_' in them act as wildcards.
            val deleteList = if (conditions.size > 1) {
                queryBuilder.whereOr(conditions[0], conditions[1], *conditions.minus(conditions[0]).minus(conditions[1]).toTypedArray()).list()
            } else {
                queryBuilder.where(conditions[0]).list()
            }
            if (!deleteList.isNullOrEmpty()) {
                mDAO?.deleteInTx(deleteList)
            }
        }
    }

    fun removeModelsByConditions(conditions: List<WhereCondition>) {
        if (conditions.isNotEmpty()) {
            // where ANDs all the given conditions, so a row is deleted only if it matches every
            // one. An empty list deletes nothing.
            val deleteList = mDAO?.queryBuilder()?.where(conditions[0], *conditions.minus(conditions[0]).toTypedArray())?.list()
            if (!deleteList.isNullOrEmpty()) {
                mDAO?.deleteInTx(deleteList)
            }
        }
    }

    fun checkExpireModels() {
        // A row counts as expired when expireTime is at or before now, the complement of the
        // greater-than check in getModels.
        val condition = ResourceModelPODao.Properties.ExpireTime.le(TimeStamp.getCurrentTimeStamp())
        val deleteList = mDAO?.queryBuilder()?.where(condition)?.list()
        if (!deleteList.isNullOrEmpty()) {
            mDAO?.deleteInTx(deleteList)
        }
    }

    private fun convertModel2POs(models: List<com.taobao.message.container.config.model.ResourceModel>): List<ResourceModelPO> {
        return models.map {
            convertModel2PO(it)
        }
    }

    private fun convertModel2PO(model: com.taobao.message.container.config.model.ResourceModel): ResourceModelPO = ResourceModelPO().apply {
        setDScene(model.scene.dScene ?: "")
        setAScene(model.scene.aScene)
        setResAddress(model.resAddress)
        setResJson(model.resJson)
        setIdentity(model.identity)
        setVersion(model.version)
        setExpireTime(model.expireTime)
        // Null or empty ext is stored as null, otherwise as a JSON string, which convertPO2Model
        // parses back with json2Map.
        setExt(if (CollectionUtil.isEmpty(model.scene.ext)) null else JSON.toJSONString(model.scene.ext))
    }

    private fun convertPO2Models(pos: List<ResourceModelPO>): List<com.taobao.message.container.config.model.ResourceModel> = pos.map {
        convertPO2Model(it)
    }

    /**
     * Scene takes aScene first, then dScene, then the ext map, which is null when the column is
     * null.
     */
    private fun convertPO2Model(po: ResourceModelPO) =
        com.taobao.message.container.config.model.ResourceModel(
            scene = com.taobao.message.container.config.model.Scene(
                    po.getAScene(),
                    po.getDScene(),
                    po.getExt()?.let { it.json2Map() }),
            resAddress = po.getResAddress(),
            resJson = po.getResJson(),
            identity = po.getIdentity(),
            version = po.getVersion(),
            expireTime = po.getExpireTime()
        )
}
