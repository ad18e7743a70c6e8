/*
 * Abstract base that keeps an Android Context, set through a chainable setter and read back later.
 */
package com.taobao.message.message_open_api_adapter.weexbase

import android.content.Context

abstract class WXModuleMsg {


    fun fireGlobalEventCallback(eventName: String, params: Map<String, Any>) {
    }

    /**
     * setContext must run before getContext, because reading an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context

    /**
     * @param ctx
     */
    fun setContext(ctx: Context): WXModuleMsg {
        mContext = ctx
        return this
    }


    /**
     * @return Context
     */
    fun getContext(): Context {
        return mContext
    }
}
