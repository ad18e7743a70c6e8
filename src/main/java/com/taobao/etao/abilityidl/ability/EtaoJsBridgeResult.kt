/*
 * Wraps a nullable string-keyed map as an IAbilityResult.
 */
package com.taobao.etao.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

class EtaoJsBridgeResult : IAbilityResult {
    /**
     * Exposed as a plain Java field, without getter or setter.
     */
    @JvmField
    var result: Map<String, Any>? = null
}
