/*
 * Captures the device and app identity read from the host during MonitorManager.init, and
 * MonitorManager copies these fields into every MonitorLog and FullLinkLog it builds. Equality,
 * hashing and printing are written out by hand. Each of them first hands the call to $ipChange
 * when that field is set, and returns its result instead of running the body.
 */
package com.taobao.taobao.message.monitor

import com.android.alibaba.ip.runtime.IpChange

data class MonitorConfig(
    val sdkVersion: String,
    val deviceId: String,
    val appKey: String,
    val appVersion: String,
    val osVersion: String,
    val deviceVersion: String
) {
    companion object {
        @JvmField
        @Volatile
        @Transient
        var `$ipChange`: IpChange? = null
    }

    override fun equals(other: Any?): Boolean {
        if (`$ipChange` != null) {
            return `$ipChange`!!.`ipc$dispatch`("equals.(Ljava/lang/Object;)Z", arrayOf(this, other)) as Boolean
        }


        if (this === other) return true
        if (other !is MonitorConfig) return false

        if (sdkVersion != other.sdkVersion) return false
        if (deviceId != other.deviceId) return false
        if (appKey != other.appKey) return false
        if (appVersion != other.appVersion) return false
        if (osVersion != other.osVersion) return false
        if (deviceVersion != other.deviceVersion) return false

        return true
    }

    override fun hashCode(): Int{
        if (`$ipChange` != null) {
            return (`$ipChange`!!.`ipc$dispatch`("hashCode.()I", arrayOf(this)) as Number).toInt()
        }

        // Folds the six fields in declaration order, multiplying by 31 before each addition, so
        // configs that equals calls equal always hash alike. With field hashes h1..h6 the result
        // is ((((h1*31+h2)*31+h3)*31+h4)*31+h5)*31+h6, wrapping on Int overflow.
        var result = sdkVersion.hashCode()
        result = 31 * result + deviceId.hashCode()
        result = 31 * result + appKey.hashCode()
        result = 31 * result + appVersion.hashCode()
        result = 31 * result + osVersion.hashCode()
        result = 31 * result + deviceVersion.hashCode()
        return result
    }

    override fun toString(): String{
        if (`$ipChange` != null) {
            return `$ipChange`!!.`ipc$dispatch`("toString.()Ljava/lang/String;", arrayOf(this)) as String
        }


        return "MonitorConfig(sdkVersion=$sdkVersion, deviceId=$deviceId, appKey=$appKey, appVersion=$appVersion, osVersion=$osVersion, deviceVersion=$deviceVersion)"
    }

}
