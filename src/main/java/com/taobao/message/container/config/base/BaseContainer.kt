/*
 * Keeps a registry of objects keyed by class, either one instance per class or several per class
 * under string identifiers. costlyIdempotentOperation creates both concurrent maps, so it must run
 * before any register, unregister or get call, or the lateinit fields throw.
 */
package com.taobao.message.container.config.base

import com.taobao.message.kit.core.BaseLazySingleInstance

import java.util.concurrent.ConcurrentHashMap

open class BaseContainer : BaseLazySingleInstance<BaseContainer>() {

    /**
     * Class to (identifier to instance); each inner map is created on first register for that
     * class.
     */
    private lateinit var mMap: MutableMap<Class<*>, MutableMap<String, Any>>

    private lateinit var mSimpleMap: MutableMap<Class<*>, Any>

    override fun costlyIdempotentOperation(): BaseContainer {
        mMap = ConcurrentHashMap(16)

        mSimpleMap = ConcurrentHashMap(8)
        return this
    }

    fun <T> register(clazz: Class<in T>, identifier: String, repository: T?) {
        val map = mMap[clazz]?: ConcurrentHashMap<String, Any>(2).also {
            mMap[clazz] = it
        }

        // A null repository leaves existing entries untouched rather than removing them.
        repository?.run {
            map[identifier] = this
        }
    }

    fun <T> register(clazz: Class<in T>,  repository: T?) {
        repository?.run {
            mSimpleMap[clazz] = this
        }
    }

    fun unregister(clazz: Class<*>, identifier: String) {
        val map = mMap[clazz]
        map?.remove(identifier)
    }

    fun <T> get(clazz: Class<T>, identifier: String): T? {
        val map = mMap[clazz]
        map?.run {
            try {
                return this[identifier] as T?
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        return null
    }

    /**
     * Reads only the single-instance map, so entries registered with an identifier are not found
     * here.
     */
    fun <T> get(clazz: Class<T>): T? {
        return mSimpleMap[clazz] as T?
    }
}
