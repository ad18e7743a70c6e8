/*
 * A step that works on a shared package and returns NEXT, COMPLETE or ERROR to steer the chain.
 */
package com.taobao.message.container.config.data

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

interface INode<PKG> {

    companion object {
        const val NEXT: Int = 0

        const val COMPLETE = 1

        const val ERROR = 2

        @Retention(AnnotationRetention.SOURCE)
        annotation class State
    }

    @Companion.State
    fun exec(pkg: PKG): Int
}
