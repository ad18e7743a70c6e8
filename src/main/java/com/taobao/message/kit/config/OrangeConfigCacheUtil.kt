/*
 * Keeps one parsed JSONObject per business config key and reloads it when the remote config
 * reports a new version. The first getCachedJSONConfig call for a key fills the cache through
 * setValue and registers a listener on the "mpm_business_switch" namespace. The listener calls
 * setValue again for that key. Later calls read the cache only. Errors are logged and answered
 * with an empty JSONObject rather than thrown.
 */
package com.taobao.message.kit.config

import android.util.Log

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils
import com.taobao.orange.OConfigListener
import com.taobao.orange.OrangeConfig

import java.util.concurrent.ConcurrentHashMap

import kotlin.jvm.JvmStatic

object OrangeConfigCacheUtil {

    /**
     * Parsed config per key. It is a ConcurrentHashMap because listener callbacks and callers can
     * write it from different threads.
     */
    private val configJSObjMap: MutableMap<String, JSONObject> = ConcurrentHashMap()
    /**
     * Last configVersion seen by any listener. A new listener starts from it, so a version that
     * was already handled does not trigger another reload.
     */
    private var currVersion = "0"

    @JvmStatic
    fun getCachedJSONConfig(configKey: String, defaultConfig: String): JSONObject? {
        try {
            return if (!configJSObjMap.containsKey(configKey)) {
                setValue(configKey, defaultConfig)
                // Reload the cached value whenever the namespace reports a new config version
                OrangeConfig.getInstance().registerListener(arrayOf("mpm_business_switch"), object: OConfigListener {
                    // Example: seenVersion "3" with an update carrying configVersion "4" reloads
                    // the key and moves both versions to "4". A map without configVersion, or one
                    // still at "3", changes nothing.
                    private var seenVersion = currVersion

                    override fun onConfigUpdate(s: String?, map: Map<String, String>) {
                        val value = map["configVersion"]
                        if (value != null && value != seenVersion) {
                            seenVersion = value
                            currVersion = value
                            setValue(configKey, defaultConfig)
                        }
                    }
                }, false)
                configJSObjMap.get(configKey)
            } else {
                configJSObjMap.get(configKey)
            }
        } catch (throwable: Throwable) {
            MessageLog.e("OrangeConfigCacheUtil", Log.getStackTraceString(throwable))
        }
        // Reached only when the block above throws; the caller gets an empty object, not null.
        return JSONObject()
    }

    fun setValue(configKey: String, defaultConfig: String) {
        val config = ConfigCenterManager.getBusinessConfig(configKey, defaultConfig)
        if (TextUtils.isEmpty(config)) {
            configJSObjMap[configKey] = JSONObject()
        } else {
            // A text that fastjson parses to null is also stored as an empty object, so cached
            // values are never null.
            configJSObjMap[configKey] = config.run { JSON.parseObject(this) ?: JSONObject() }
        }
    }
}
