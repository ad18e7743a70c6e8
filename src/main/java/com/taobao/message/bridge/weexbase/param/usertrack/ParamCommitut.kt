/*
 * Holds several nullable text values, an integer event id and a string map, each behind an
 * accessor that first checks one hook stored in the companion object. When that hook is non-null,
 * every get and set is handed to its ipc$dispatch, together with a string naming the accessor and
 * its JVM descriptor, and the backing field is neither read nor written. When the hook is null,
 * the accessors act as plain fields. The hook is shared by all instances of this class, so setting
 * it changes the behaviour of each of them at once.
 */
package com.taobao.message.bridge.weexbase.param.usertrack

import com.android.alibaba.ip.runtime.IpChange

class ParamCommitut {

    var type: String? = null
        get() {
            // The volatile hook is read once into a local, so the null check and the dispatch use
            // the same reference even if another thread replaces it in between.
            val ipChangeLocal = `$ipChange`
            return if (ipChangeLocal != null && ipChangeLocal is IpChange) {
                // The receiver is always the first array element. The descriptor
                // "()Ljava/lang/String;" means no arguments and a String result, and the returned
                // object is cast unchecked to String?.
                ipChangeLocal.`ipc$dispatch`("getType.()Ljava/lang/String;", arrayOf(this)) as String?
            } else field
        }
        set(value) {
            var ipChangeLocal = `$ipChange`
            if (ipChangeLocal != null && ipChangeLocal is IpChange) {
                ipChangeLocal.`ipc$dispatch`("setType.(Ljava/lang/String;)V", arrayOf(this, value))
                // Returning here skips the field write, so while the hook is set the field keeps
                // its earlier value, and that value is read again once the hook is cleared.
                return
            }
            field = value
        }
    /**
     * As a non-null Int this starts at 0 rather than null, and stays 0 if only hooked setters ever
     * run.
     */
    var eventid: Int = 0
        get() {
            val ipChangeLocal = `$ipChange`
            // The hook must return a non-null number here: the result goes through Number and
            // toInt, so a boxed Integer 7 yields 7, while a null makes the cast throw.
            return if (ipChangeLocal != null && ipChangeLocal is IpChange) {
                (ipChangeLocal.`ipc$dispatch`("getEventid.()I", arrayOf(this)) as Number).toInt()
            } else
                field
        }
        set(value) {
            var ipChangeLocal = `$ipChange`
            if (ipChangeLocal != null && ipChangeLocal is IpChange) {
                ipChangeLocal.`ipc$dispatch`("setEventid.(I)V", arrayOf(this, value))
                return
            }
            field = value
        }
    var pageName: String? = null
        get() {
            val ipChangeLocal = `$ipChange`
            return if (ipChangeLocal != null && ipChangeLocal is IpChange) {
                ipChangeLocal.`ipc$dispatch`("getPageName.()Ljava/lang/String;", arrayOf(this)) as String?
            } else field
        }
        set(value) {
            var ipChangeLocal = `$ipChange`
            if (ipChangeLocal != null && ipChangeLocal is IpChange) {
                ipChangeLocal.`ipc$dispatch`("setPageName.(Ljava/lang/String;)V", arrayOf(this, value))
                return
            }
            field = value
        }
    var comName: String? = null
        get() {
            val ipChangeLocal = `$ipChange`
            return if (ipChangeLocal != null && ipChangeLocal is IpChange) {
                ipChangeLocal.`ipc$dispatch`("getComName.()Ljava/lang/String;", arrayOf(this)) as String?
            } else field
        }
        set(value) {
            var ipChangeLocal = `$ipChange`
            if (ipChangeLocal != null && ipChangeLocal is IpChange) {
                ipChangeLocal.`ipc$dispatch`("setComName.(Ljava/lang/String;)V", arrayOf(this, value))
                return
            }
            field = value
        }
    var arg1: String? = null
        get() {
            val ipChangeLocal = `$ipChange`
            return if (ipChangeLocal != null && ipChangeLocal is IpChange) {
                ipChangeLocal.`ipc$dispatch`("getArg1.()Ljava/lang/String;", arrayOf(this)) as String?
            } else field
        }
        set(value) {
            var ipChangeLocal = `$ipChange`
            if (ipChangeLocal != null && ipChangeLocal is IpChange) {
                ipChangeLocal.`ipc$dispatch`("setArg1.(Ljava/lang/String;)V", arrayOf(this, value))
                return
            }
            field = value
        }
    var arg2: String? = null
        get() {
            val ipChangeLocal = `$ipChange`
            return if (ipChangeLocal != null && ipChangeLocal is IpChange) {
                ipChangeLocal.`ipc$dispatch`("getArg2.()Ljava/lang/String;", arrayOf(this)) as String?
            } else field
        }
        set(value) {
            var ipChangeLocal = `$ipChange`
            if (ipChangeLocal != null && ipChangeLocal is IpChange) {
                ipChangeLocal.`ipc$dispatch`("setArg2.(Ljava/lang/String;)V", arrayOf(this, value))
                return
            }
            field = value
        }
    var arg3: String? = null
        get() {
            val ipChangeLocal = `$ipChange`
            return if (ipChangeLocal != null && ipChangeLocal is IpChange) {
                ipChangeLocal.`ipc$dispatch`("getArg3.()Ljava/lang/String;", arrayOf(this)) as String?
            } else field
        }
        set(value) {
            var ipChangeLocal = `$ipChange`
            if (ipChangeLocal != null && ipChangeLocal is IpChange) {
                ipChangeLocal.`ipc$dispatch`("setArg3.(Ljava/lang/String;)V", arrayOf(this, value))
                return
            }
            field = value
        }
    var params: Map<String, String>? = null
        get() {
            val ipChangeLocal = `$ipChange`
            return if (ipChangeLocal != null && ipChangeLocal is IpChange) {
                // The cast is unchecked, so the keys and values of the returned map are not
                // checked to be strings until they are used.
                ipChangeLocal.`ipc$dispatch`("getParams.()Ljava/util/Map;", arrayOf(this)) as Map<String, String>?
            } else field
        }
        set(value) {
            var ipChangeLocal = `$ipChange`
            if (ipChangeLocal != null && ipChangeLocal is IpChange) {
                ipChangeLocal.`ipc$dispatch`("setParams.(Ljava/util/Map;)V", arrayOf(this, value))
                return
            }
            field = value
        }


    /**
     * JvmField exposes the hook as a static field of this class, and Volatile makes a write from
     * one thread visible to later reads on others.
     */
    companion object {
        @Transient
        @Volatile
        @JvmField
        var `$ipChange`: IpChange? = null
    }
}
