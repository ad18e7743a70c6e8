package com.taobao.message.chat.page.base

import android.net.Uri
import android.os.Bundle

/**
 * What a page proxy takes from its page (finish, its intent's data and extras) and the page's
 * lifecycle that it follows.
 */
interface IPageProxy {

    fun onCreate()

    fun onStart()

    fun onResume()

    fun onPause()

    fun onStop()

    fun onDestroy()

    fun onWindowFocusChanged(hasFocus: Boolean)

    fun reInit()

    fun reLogin()

    fun refreshUserInfo(identifier: String, userId: String)

    fun onReady()

    fun finish()

    fun isFinishing(): Boolean

    fun getUri(): Uri

    fun getBundle(): Bundle
}
