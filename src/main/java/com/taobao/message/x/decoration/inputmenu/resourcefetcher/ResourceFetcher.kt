/*
 * Serves resource data for one component in one conversation. It reads a JSON copy cached in
 * shared preferences and asks the server only when that copy is missing, unreadable or expired.
 * The remote listener converts the reply and passes it back through a callback. A fresh result
 * goes to the caller and is then stored under the same key.
 */
package com.taobao.message.x.decoration.inputmenu.resourcefetcher

import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.SharedPreferencesUtil
import com.taobao.message.kit.util.TimeStamp
import com.taobao.message.x.decoration.inputmenu.resourcefetcher.mtop.MtopAlibabaChattingPlatformDynamicResourceRequest
import com.taobao.message.x.decoration.inputmenu.resourcefetcher.mtop.MtopAlibabaChattingPlatformDynamicResourceResponse
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier

class ResourceFetcher {

    companion object {
        const val SHARE_PRE_NAME = "Resource_Fetcher_Data"
        const val TAG = "ResourceFetcher"
    }

    /**
     * Calls back with the cached data while it is fresh, otherwise with the remote result, or with
     * the stale or null cached copy when the request yields nothing.
     */
    fun fetchData(componentTag: String, conversationIdentifier: ConversationIdentifier, callback: (ResourceFetcherData?) -> Unit) {
        val key = getKey(componentTag, conversationIdentifier)
        val localData = fetchLocalData(key)

        // Cached data is fresh while the time since it was fetched is under cacheTime: with
        // fetchTime 1000 and cacheTime 500, now 1400 gives 400 < 500 and the cache is used; now
        // 1500 triggers a refetch.
        if (localData != null && TimeStamp.getCurrentTimeStamp() - localData.fetchTime < localData.cacheTime) {
            callback(localData)
        } else {
            fetchRemoteData(componentTag, conversationIdentifier) {
                if (it != null) {
                    callback(it)
                    saveLocalData(key, it)
                } else {
                    callback(localData)
                }
            }
        }
    }

    private fun fetchRemoteData(componentTag: String, conversationIdentifier: ConversationIdentifier, callback: (result: ResourceFetcherDataWithCache?) -> Unit) {
        val mtopRequest = MtopAlibabaChattingPlatformDynamicResourceRequest()
        mtopRequest.componentTag = componentTag

        // The context is sent as a JSON string holding the target id and entity type, the same two
        // values that form the cache key.
        mtopRequest.context = JSONObject().apply {
            put("targetId", conversationIdentifier.target.targetId)
            put("entityType", conversationIdentifier.entityType)
        }.toJSONString()
        mtopRequest.offset = 0
        mtopRequest.pageSize = 10

        CMRemoteBusiness.build(mtopRequest, Env.getTTID())
                .registerListener(ResourceFetcherRemoteListener(callback))
                .startRequest(MtopAlibabaChattingPlatformDynamicResourceResponse::class.java)
    }

    private fun fetchLocalData(key: String): ResourceFetcherDataWithCache? {
        val json = SharedPreferencesUtil.getStringSharedPreference(SHARE_PRE_NAME, key, null)
        return if (json != null) {
            try {
                JSON.parseObject(json, ResourceFetcherDataWithCache::class.java)
            } catch (e: Exception) {
                MessageLog.e(TAG, Log.getStackTraceString(e))
                null
            }
        } else {
            null
        }
    }

    fun saveLocalData(key: String, data: ResourceFetcherDataWithCache) {
        SharedPreferencesUtil.addStringSharedPreference(SHARE_PRE_NAME, key, JSON.toJSONString(data))
    }

    /**
     * Joins the tag, target id and entity type with underscores; tag menu, target 42 and entity
     * type X give menu_42_X.
     */
    private fun getKey(componentTag: String, conversationIdentifier: ConversationIdentifier): String = "${componentTag}_${conversationIdentifier.target.targetId}_${conversationIdentifier.entityType}"

}
