/*
 * Builds a lookup key from a target id and an optional source.
 */
package com.taobao.message.uibiz.chat.selfhelpmenu.util

import com.taobao.message.kit.util.TextUtils

object InputMenuUtil {

    @JvmStatic
    fun getQueryKey(targetId: String, source: String?): String {
        var queryKey = targetId
        // If TextUtils reports source empty, the key is targetId alone; otherwise "a" with "b"
        // gives "a#b".
        if (!TextUtils.isEmpty(source)) {
            queryKey = "$targetId#$source"
        }
        return queryKey
    }

}
