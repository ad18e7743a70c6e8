/*
 * Resolves resource models for lists of scenes by combining a local store, a remote fetch and
 * built-in defaults. ResourceRepository reads stored models first, asks the remote node for scenes
 * that are missing or expired, passes remote results through an optional processor before
 * inserting them locally, and fills remaining gaps from the default node. fetchSync and fetchAsync
 * match scenes to models by dScene, while preFetch matches degrade models by aScene. Construction
 * registers a command listener that deletes stored rows matching conditions built from an incoming
 * expire command.
 */
package com.taobao.message.container.config.data

import androidx.annotation.Keep
import com.alibaba.fastjson.JSON
import com.taobao.message.container.common.custom.appfrm.JAVA8
import com.taobao.message.container.config.adapter.OpenPointProcessor
import com.taobao.message.container.config.base.ModuleManager
import com.taobao.message.container.config.data.node.FetchDefaultNode
import com.taobao.message.container.config.data.node.FetchLocalNode
import com.taobao.message.container.config.data.node.FetchRemoteNode
import com.taobao.message.container.config.data.node.Removable
import com.taobao.message.container.config.db.orm.ResourceModelPODao
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourceRequest
import com.taobao.message.container.config.model.Scene
import com.taobao.message.container.config.switch_.SwitchHelper
import com.taobao.message.datasdk.ext.command.Command
import com.taobao.message.datasdk.ext.command.CommandService
import com.taobao.message.kit.core.GlobalContainer
import com.taobao.message.kit.threadpool.BaseRunnable
import com.taobao.message.kit.threadpool.ThreadPoolManager
import com.taobao.message.kit.tools.event.Event
import com.taobao.message.kit.tools.event.EventListener
import com.taobao.message.kit.util.ApplicationBuildInfo
import com.taobao.message.kit.util.CollectionUtil
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils
import com.taobao.message.kit.util.TimeStamp
import io.reactivex.Observable
import org.greenrobot.greendao.query.WhereCondition

class ResourceRepository(@JvmField val identifier: String) : IResourceRepository, Removable {
    companion object {
        @JvmField
        var SDK_VERSION = 1
        val CMD_CLEAR_BASE = "clearBaseCache"
        val CMD_CLEAR_ALL_CONVERSATION = "clearAllConversationCache"
    }

    /**
     * Handles only events of type "1000001" whose content is a Command with a receiver target and
     * no conversation target; the command data is parsed as ExpireCmd JSON.
     */
    private fun registerCmd() {
        val service = GlobalContainer.getInstance().get(CommandService::class.java)
        service?.addEventListener(object : EventListener {
            override fun onEvent(event: Event<*>?) {
                if (event != null && event.content is Command && "1000001" == event.type) {
                    val command = event.content as Command
                    if (command.receiverTarget != null && command.cvsTarget == null) {
                        val data = command.data?.toString()
                        if (!TextUtils.isEmpty(data)) {
                            val cmd = JSON.parseObject(data, ExpireCmd::class.java)
                            // A blank appKey, a blank appVersion or a clientSdkVersion of 0 acts
                            // as a wildcard; each field that is set must equal the running app's
                            // value, or the command is ignored.
                            if (cmd != null && !TextUtils.isEmpty(cmd.dataType)) {
                                //应用过滤
                                if ((TextUtils.isEmpty(cmd.appKey)
                                                || TextUtils.equals(Env.getAppKey(null), cmd.appKey))
                                        && (TextUtils.isEmpty(cmd.appVersion)
                                                || TextUtils.equals(ApplicationBuildInfo.getAppVersionName(), cmd.appVersion))
                                        && (cmd.clientSdkVersion == 0 || SDK_VERSION == cmd.clientSdkVersion)) {

                                    val list = mutableListOf<WhereCondition>()
                                    // Each page name maps to one AScene pattern, e.g. "chat"
                                    // becomes mpm_chat_%; unknown names add nothing, so a pageList
                                    // of only unknown names deletes nothing.
                                    if (CMD_CLEAR_BASE == cmd.dataType) {
                                        JAVA8.forEach(cmd.pageList) {
                                            when (it) {
                                                "chat" -> list.add(ResourceModelPODao.Properties.AScene.like("mpm_chat_%"))
                                                "quickchat" -> list.add(ResourceModelPODao.Properties.AScene.like("mpm_quickchat_%"))
                                                "launchHome" -> list.add(ResourceModelPODao.Properties.AScene.like("launchHome"))
                                            }
                                        }
                                    } else if (CMD_CLEAR_ALL_CONVERSATION == cmd.dataType) {
                                        // Selects every row whose DScene is neither null nor
                                        // empty.
                                        val conversationConditions: Array<WhereCondition> = arrayOf(ResourceModelPODao.Properties.DScene.isNotNull(), ResourceModelPODao.Properties.DScene.notEq(""))
                                        list.addAll(conversationConditions.toList())
                                    }
                                    // Deletion runs only when at least one condition was built,
                                    // including when dataType matches neither command.
                                    if (!CollectionUtil.isEmpty(list)) {
                                        removeByConditions(list)
                                    }

                                }
                            }
                        }
                    }
                }
            }
        })
    }

    private val remoteNode: FetchRemoteNode by lazy {
        FetchRemoteNode(identifier)
    }
    val localNode: FetchLocalNode by lazy {
        FetchLocalNode(identifier)
    }
    private val defaultNode: FetchDefaultNode by lazy {
        FetchDefaultNode()
    }

    /**
     * Null when no OpenPointProcessor module is registered; remote results then pass through
     * unchanged.
     */
    val processor: OpenPointProcessor? by lazy {
        ModuleManager.get(OpenPointProcessor::class.java)
    }

    /**
     * Each constructed instance adds its own listener whenever CommandService is available.
     */
    init {
        registerCmd()
    }

    /**
     * A model's scene counts as timed out when its expireTime is before now or SwitchHelper marks
     * its version expired, e.g. expireTime 100 at current time 200 is returned.
     */
    private fun timeoutScene(models: List<ResourceModel>): List<Scene> {
        if (CollectionUtil.isEmpty(models)) {
            return mutableListOf()
        }
        val list = models.filter {
            !(it.expireTime >= TimeStamp.getCurrentTimeStamp() && !SwitchHelper.isExpireVersion(it))
        }.map {
            it.scene
        }.toList()
        return list
    }


    /**
     * Under forced D degrade, rows with a non-empty DScene are deleted and only defaults are
     * returned.
     */
    override fun fetchSync(request: ResourceRequest): List<ResourceModel> {
        //强制降级D方式
        if (SwitchHelper.isDegradeD()) {
            //删除数据库
            val conditions: Array<WhereCondition> = arrayOf(ResourceModelPODao.Properties.DScene.isNotNull(), ResourceModelPODao.Properties.DScene.notEq(""))
            localNode.removeByConditions(conditions.toList())
            return defaultNode.get(request.sceneList)
        }
        val models = localNode.getModels(request.sceneList)
        //先判断有没有本地的D类型模板
        val list = request.sceneList.filter { scene ->
            var found = false
            // A scene stays in the missing list unless some local model shares its dScene; a scene
            // with a null dScene always stays. return@forEach only moves to the next model, so
            // found stays true.
            models.forEach { model ->
                if (null != scene.dScene && scene.dScene == model.scene.dScene) {
                    found = true
                    return@forEach
                }
            }
            !found
        }
        // Remote work covers local models that expired plus scenes with no local model.
        val fetchRemoteList = timeoutScene(models) + list
        // The "force_local" strategy skips the remote call entirely.
        if (request.fetchStrategy != "force_local" && !CollectionUtil.isEmpty(fetchRemoteList)) {
            // Remote results are inserted into the local node in the subscriber rather than added
            // to this call's returned list; errors are only logged.
            remoteNode.fetch(ResourceRequest(request.sdkVersion, fetchRemoteList))
                    .map {
                        processor?.beforeStore(it) ?: it
                    }.subscribe({
                        localNode.insertModels(it)
                    }, {
                        MessageLog.e("ResourceRepository", it.toString())
                    })
        }
        // Missing scenes are looked up as degrade models by aScene, and those still unmatched fall
        // through to the default node.
        val degradeModels = localNode.getDegradeModels(list)
        val scenes = list.filter { scene ->
            var found = false
            degradeModels.forEach { model ->
                if (scene.aScene == model.scene.aScene) {
                    found = true
                    return@forEach
                }
            }
            !found
        }
        val defaultModels = defaultNode.get(scenes)
        // Expired local models are still returned here, alongside degrade and default models.
        return models + degradeModels + defaultModels
    }


    /**
     * Unlike fetchSync, this reads only valid local models and adds no expired scenes to the
     * remote request.
     */
    override fun fetchAsync(request: ResourceRequest): Observable<List<ResourceModel>> {
        val models = localNode.getValidModels(request.sceneList)
        val list = request.sceneList.filter { scene ->
            var found = false
            models.forEach { model ->
                if (null != scene.dScene && scene.dScene == model.scene.dScene) {
                    found = true
                    return@forEach
                }
            }
            !found
        }
        return if (request.fetchStrategy != "force_local" && !CollectionUtil.isEmpty(list)) {
            remoteNode.fetch(ResourceRequest(request.sdkVersion, list))
                    .map {
                        processor?.beforeStore(it) ?: it
                    }
                    .doOnNext {
                        localNode.insertModels(it)
                    }
                    .map {
                        models + it
                    }
        } else {
            Observable.just(models)
        }
    }

    /**
     * Under A degrade, rows are deleted using the null-or-empty DScene conditions and defaults are
     * emitted directly.
     */
    override fun preFetch(request: ResourceRequest): Observable<List<ResourceModel>> {
        if (SwitchHelper.isDegradeA()) {
            //删除数据库
            val conditions: Array<WhereCondition> = arrayOf(ResourceModelPODao.Properties.DScene.isNull(), ResourceModelPODao.Properties.DScene.eq(""))
            localNode.removeByConditions(conditions.toList())
            return Observable.just(defaultNode.get(request.sceneList))
        }
        // Matches degrade models to requested scenes by aScene, then re-fetches both expired and
        // missing scenes.
        val models = localNode.getDegradeModels(request.sceneList)
        val list = request.sceneList.filter { item ->
            var found = false
            models.forEach { model ->
                if (item.aScene == model.scene.aScene) {
                    found = true
                    return@forEach
                }
            }
            !found
        }
        val fetchRemoteList = timeoutScene(models) + list
        return if (request.fetchStrategy != "force_local" && !CollectionUtil.isEmpty(fetchRemoteList)) {
            remoteNode.fetch(ResourceRequest(request.sdkVersion, fetchRemoteList))
                    .map {
                        processor?.beforeStore(it) ?: it
                    }
                    .doOnNext {
                        localNode.insertModels(it)
                    }
                    .map {
                        // Emits local degrade models followed by the remote models, so expired
                        // local entries appear alongside their refreshed copies.
                        models + it
                    }
        } else {
            Observable.just(models)
        }
    }


    override fun removeCache(sceneList: List<Scene>) {
        localNode.removeCache(sceneList)
    }


    override fun removeStore(sceneList: List<Scene>) {
        localNode.removeStore(sceneList)
    }

    /**
     * Public so the command listener can drop rows by arbitrary conditions through the local node.
     */
    fun removeByConditions(conditions: List<WhereCondition>) {
        localNode.removeByConditions(conditions)
    }

    /**
     * Queues the check on the thread pool and returns at once.
     */
    override fun checkModels() {
        ThreadPoolManager.getInstance().doAsyncRun(object : BaseRunnable() {
            override fun execute() {
                localNode.checkModels()
            }

        })
    }

    @Keep
    class ExpireCmd {
        var dataType: String? = null
        var pageList: MutableList<String>? = null
        var appKey: String? = null
        var appVersion: String? = null//1.1.1
        /**
         * 0 means the command applies to every SDK version.
         */
        var clientSdkVersion: Int = 0
    }
}
