/*
 * Holds two compile-time string constants, one for the chat module and one for source.
 */
package com.taobao.message.uikit.constant

object NavConstant {
    const val MODULE_CHAT = "chat"
    const val SOURCE = "__mp_source"
}
