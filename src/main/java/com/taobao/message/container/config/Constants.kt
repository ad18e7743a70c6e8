/*
 * Holds a single compile-time string constant used as a switch key.
 */
package com.taobao.message.container.config

object Constants {
    const val SWITCH = "asd"
}
