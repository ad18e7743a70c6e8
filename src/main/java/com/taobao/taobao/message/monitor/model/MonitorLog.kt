/*
 * Models a monitor log record and the map used to upload it, along with file-level network-type
 * and log-type constants. Each NET_* getter reads the file-level $ipChange, which is separate from
 * any class companion, and returns its ipc$dispatch result when that field is set, or the stored
 * value otherwise. MonitorLog.toUploadJson copies the fixed fields, lifts the error details out of
 * value, leaves out null optional fields and encodes booleans as numbers. The hand-written equals
 * and hashCode both cover the same twenty properties.
 */
package com.taobao.taobao.message.monitor.model

import com.android.alibaba.ip.runtime.IpChange
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject

@Transient @Volatile @JvmField
var `$ipChange`: IpChange? = null

internal const val LOG_TYPE_SUCCESS = 1
internal const val LOG_TYPE_ERROR = 2
internal const val LOG_TYPE_PERFORMANCE = 3
internal const val LOG_TYPE_COUNT = 4

/**
 * No receiver is passed to ipc$dispatch here, since these are top-level properties; only the
 * signature string identifies the getter.
 */
val NET_DISCONNECT: Int = 0
    get() {
        val change = `$ipChange`
        if (change != null) {
            return (change.`ipc$dispatch`("getNET_DISCONNECT.()I") as Number).toInt()
        }
        return field
    }

val NET_WIFI: Int = 1
    get() {
        val change = `$ipChange`
        if (change != null) {
            return (change.`ipc$dispatch`("getNET_WIFI.()I") as Number).toInt()
        }
        return field
    }

val NET_2G: Int = 2
    get() {
        val change = `$ipChange`
        if (change != null) {
            return (change.`ipc$dispatch`("getNET_2G.()I") as Number).toInt()
        }
        return field
    }

val NET_3G: Int = 3
    get() {
        val change = `$ipChange`
        if (change != null) {
            return (change.`ipc$dispatch`("getNET_3G.()I") as Number).toInt()
        }
        return field
    }

val NET_4G: Int = 4
    get() {
        val change = `$ipChange`
        if (change != null) {
            return (change.`ipc$dispatch`("getNET_4G.()I") as Number).toInt()
        }
        return field
    }

val NET_5G: Int = 5
    get() {
        val change = `$ipChange`
        if (change != null) {
            return (change.`ipc$dispatch`("getNET_5G.()I") as Number).toInt()
        }
        return field
    }

data class MonitorLog(
    val logId: String,
    val time: Long,
    val logType: Int,
    val usrId: String,
    val module: String,
    val point: String,
    val value: Map<String, Any>?,
    val deviceId: String,
    val appKey: String,
    val appVersion: String,
    val sdkVersion: String,
    val osVer: String,
    val devVer: String,
    val login: Int?,
    val net: Int?,
    val env: Int?,
    val mtop: Boolean?,
    val accs: Boolean?,
    val foreground: Boolean?,
    var isColored: Boolean = false
) : ILog {
    override fun isColor(): Boolean = isColored

    override fun logId(): String = logId

    //当前的Log数据转化为上传用的Map，errorCode/errorMsg 从 value 中提到顶层
    override fun toUploadJson(): Map<String, Any> {
        val json = JSONObject()
        json["logId"] = logId
        // The record's time is uploaded under the key ttime, the same key FullLinkLog uses for its
        // timestamp.
        json["ttime"] = time
        json["logType"] = logType
        json["usrId"] = usrId
        json["module"] = module
        json["point"] = point
        value?.let {
            // errorCode and errorMsg are copied to the top level only when they exist as keys, and
            // the value stored there may still be null.
            if (it.containsKey("errorCode")) json["errorCode"] = it["errorCode"]
            if (it.containsKey("errorMsg")) json["errorMsg"] = it["errorMsg"]
            // value is replaced by a filtered copy without the two error keys, and the caller's
            // map is not changed. For example, {errorCode: E1, cost: 5} yields a top-level
            // errorCode of E1 and value {cost: 5}. A null value writes none of these three keys.
            json["value"] = it.filter { entry -> !TextUtils.equals("errorCode",entry.key) && !TextUtils.equals("errorMsg",entry.key)}
        }
        json["deviceId"] = deviceId
        json["appKey"] = appKey
        json["appVersion"] = appVersion
        json["sdkVersion"] = sdkVersion
        json["osVer"] = osVer
        json["devVer"] = devVer
        // Null optional fields are left out of the map rather than written as null.
        login?.let { json["login"] = it }
        net?.let { json["net"] = it }
        env?.let { json["env"] = it }
        // Booleans are sent as numbers: true becomes 1 and false becomes 0.
        mtop?.let { json["mtop"] = if (it) 1 else 0 }
        accs?.let { json["accs"] = if (it) 1 else 0 }
        foreground?.let { json["foreground"] = if (it) 1 else 0 }
        return json
    }

    /**
     * Compares every property, isColored included; value is compared by map content, so two logs
     * holding equal but distinct maps are equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) true else {
            if (other !is MonitorLog) false else other.let {
                logId == it.logId && time == it.time && logType == it.logType
                        && usrId == it.usrId && module == it.module && point == it.point
                        && value == it.value
                        && deviceId == it.deviceId && appKey == it.appKey && appVersion == it.appVersion
                        && sdkVersion == it.sdkVersion && osVer == it.osVer && devVer == it.devVer
                        && login == it.login && net == it.net && env == it.env && mtop == it.mtop
                        && accs == it.accs && foreground == it.foreground && isColored == it.isColored
            }
        }
    }

    override fun getColorKey(): String {
        return "is_colored"
    }

    /**
     * Folds the same properties that equals compares using the usual multiplier of 31, with null
     * fields adding 0 and isColored adding 1 or 0. Because isColored is mutable, changing it after
     * the log has been stored in a hash set or used as a map key breaks later lookups.
     */
    override fun hashCode(): Int {
        var result = logId.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + logType
        result = 31 * result + usrId.hashCode()
        result = 31 * result + module.hashCode()
        result = 31 * result + point.hashCode()
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + deviceId.hashCode()
        result = 31 * result + appKey.hashCode()
        result = 31 * result + appVersion.hashCode()
        result = 31 * result + sdkVersion.hashCode()
        result = 31 * result + osVer.hashCode()
        result = 31 * result + devVer.hashCode()
        result = 31 * result + (login?.hashCode() ?: 0)
        result = 31 * result + (net?.hashCode() ?: 0)
        result = 31 * result + (env?.hashCode() ?: 0)
        result = 31 * result + (mtop?.hashCode() ?: 0)
        result = 31 * result + (accs?.hashCode() ?: 0)
        result = 31 * result + (foreground?.hashCode() ?: 0)
        result = 31 * result + (if (isColored) 1 else 0)
        return result
    }
}
