/*
 * Receives the network reply for ResourceFetcher and turns it into cached data, or null, for the
 * callback it was built with. Errors, a missing response, a reply without a value, and any parse
 * or conversion exception all yield null, which makes fetchData fall back to its local copy.
 */
package com.taobao.message.x.decoration.inputmenu.resourcefetcher

import android.util.Log
import com.alibaba.fastjson.JSON
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.x.decoration.inputmenu.resourcefetcher.mtop.MtopAlibabaChattingPlatformDynamicResourceResponseData
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse

class ResourceFetcherRemoteListener(private val callback: (result: ResourceFetcherDataWithCache?) -> Unit) : IRemoteBaseListener {

    override fun onSuccess(i: Int, mtopResponse: MtopResponse?, baseOutDo: BaseOutDo?, o: Any?) {
        if (mtopResponse == null) {
            callback(null)
            return
        }

        // The data object is turned back into a string so fastjson can bind it to the typed
        // response class.
        val responseString = mtopResponse.dataJsonObject.toString()
        execResponse(responseString)
    }

    override fun onError(i: Int, mtopResponse: MtopResponse?, o: Any?) {
        MessageLog.e(ResourceFetcher.TAG, "onError(${i}_$o)")
        callback(null)
    }

    override fun onSystemError(i: Int, mtopResponse: MtopResponse?, o: Any?) {
        MessageLog.e(ResourceFetcher.TAG, "onSystemError(${i}_$o")
        callback(null)
    }

    private fun execResponse(responseString: String) {
        try {
            val response = JSON.parseObject(responseString, MtopAlibabaChattingPlatformDynamicResourceResponseData::class.java)
            val data = response.value
            // A reply whose value is absent counts as no data.
            if (data != null) {
                callback(ResourceFetcherConvert().convertResourceFetcherDataWithCache(data))
            } else {
                callback(null)
            }
        } catch (e: Exception) {
            MessageLog.e(ResourceFetcher.TAG, Log.getStackTraceString(e))
            callback(null)
        }
    }
}
