package com.taobao.message.container.config.switch_

import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.kit.config.ConfigCenterManager

/**
 * The remote switches of the configurable resources (downgrade group): serve only the built-in
 * page configs (A) or conversation configs (D), and the lowest resource version still valid
 * (an older one is fetched again; below the forced one it is dropped at once).
 */
object SwitchHelper {

    @JvmStatic
    fun isDegradeA(): Boolean = "1" == switch("configDegradeA", "0")

    @JvmStatic
    fun isDegradeD(): Boolean = "1" == switch("configDegradeD", "0")

    @JvmStatic
    fun isExpireVersion(model: ResourceModel): Boolean = model.version < version("configExpireVersion")

    @JvmStatic
    fun isForceExpireVersion(model: ResourceModel): Boolean = model.version < version("configForceExpireVersion")

    private fun switch(key: String, defaultValue: String): String? =
        ConfigCenterManager.getConfig(ConfigCenterManager.ORANGE_CONFIG_DOWNGRADE, key, defaultValue)

    private fun version(key: String): Int = switch(key, "0")?.toIntOrNull() ?: 0
}
