/*
 * Resolves which user a page belongs to from its launch arguments. The KEY_SELF_USERID value is
 * read first from the Bundle and then from the Uri query, and the first non-empty one is turned
 * into an identifier by TaoIdentifierProvider. When neither has it, or reading throws, both
 * methods log and fall back to the provider's default identifier. getUserInfo also returns the
 * user id, which PageProxy stores and later uses to recompute the identifier after a re-init.
 */
package com.taobao.message.chat.page.base

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.launcher.TaoIdentifierProvider

object ParseUtil {
    @JvmStatic
    fun getIdentifier(bundle: Bundle?, uri: Uri?): String? {
        // The elapsed time is logged only on the fallback path.
        val currentTimeMillis = System.currentTimeMillis()
        try {
            if (bundle != null) {
                val selfUserId = bundle.getString(KEY_SELF_USERID)
                // An empty string counts as missing, so "" in the bundle lets the uri be tried.
                if (!TextUtils.isEmpty(selfUserId)) {
                    return TaoIdentifierProvider.getIdentifier(selfUserId)
                }
            }
            if (uri != null) {
                val selfUserId = uri.getQueryParameter(KEY_SELF_USERID)
                if (!TextUtils.isEmpty(selfUserId)) {
                    return TaoIdentifierProvider.getIdentifier(selfUserId)
                }
            }
        } catch (e: Throwable) {
            MessageLog.e("selfUserId", e.toString())
        }
        MessageLog.e("selfUserId", "KEY_SELF_USERID is empty !!!")
        MessageLog.e(
            "selfUserId",
            " use time is " + (System.currentTimeMillis() - currentTimeMillis)
        )
        return TaoIdentifierProvider.getIdentifier()

    }

    @JvmStatic
    fun getUserInfo(bundle: Bundle?, uri: Uri?): UserInfo {
        val currentTimeMillis = System.currentTimeMillis()
        try {
            if (bundle != null) {
                val selfUserId = bundle.getString(KEY_SELF_USERID)
                if (!TextUtils.isEmpty(selfUserId)) {
                    // The non-null assertion holds because TextUtils.isEmpty returns true for
                    // null.
                    return UserInfo(identifier = TaoIdentifierProvider.getIdentifier(selfUserId), userId = selfUserId!!)
                }
            }
            if (uri != null) {
                val selfUserId = uri.getQueryParameter(KEY_SELF_USERID)
                if (!TextUtils.isEmpty(selfUserId)) {
                    return UserInfo(identifier = TaoIdentifierProvider.getIdentifier(selfUserId), userId = selfUserId!!)
                }
            }
        } catch (e: Throwable) {
            MessageLog.e("selfUserId", e.toString())
        }
        MessageLog.e("selfUserId", "KEY_SELF_USERID is empty !!!")
        MessageLog.e(
            "selfUserId",
            " use time is " + (System.currentTimeMillis() - currentTimeMillis)
        )
        // An empty userId here makes PageProxy.onReInitSucceed use the parameterless default
        // identifier.
        return UserInfo(identifier = TaoIdentifierProvider.getIdentifier(), userId = "")

    }

}
