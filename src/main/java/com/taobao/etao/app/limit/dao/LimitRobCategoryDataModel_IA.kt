/*
 * Top-level helpers that each do one small step for callers: read the current time stamp, register
 * class pairs in a ClassPool, start a format-log builder, build lambda objects after a null check,
 * join text in StringBuilders, write error or info logs, and run a SQL statement. The helpers keep
 * no state of their own. The StringBuilders passed in are changed in place, and registerClassPair
 * also writes to the shared ClassPool.instance(). The JvmName annotation sets the Java class that
 * holds these functions to LimitRobCategoryDataModel_IA.
 */
@file:JvmName("LimitRobCategoryDataModel_IA")

package com.taobao.etao.app.limit.dao

import com.ixvanor.support.unwlogger.LogContent
import com.ixvanor.support.unwlogger.UNWLoggerManager
import com.taobao.message.account.IAccount
import com.taobao.message.container.dynamic.ClassPool
import com.taobao.message.kit.ConfigManager
import com.taobao.message.kit.util.MessageLog
import com.taobao.nanocompose.megability.ability.`File$$ExternalSyntheticLambda1`
import com.taobao.nanocompose.megability.ability.`MTOP$$ExternalSyntheticLambda1`
import com.taobao.nanocompose.megability.ability.`UT$$ExternalSyntheticLambda2`
import com.taobao.taobaoavsdk.AVSDKLog

import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Ref

import org.greenrobot.greendao.database.Database

/**
 * Asks the ConfigManager time provider on every call and keeps no cached value.
 */
fun getCurrentTimeStamp2(): Long {
    return ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp()
}

/**
 * Puts the first pair into [instance], the second into the shared pool, and returns the shared pool.
 */
fun registerClassPair(instance: ClassPool, proxy: String?, systemClazz: Class<*>?, constant: String?, customClass: Class<*>?): ClassPool {
    instance.put(proxy, systemClazz)
    ClassPool.instance().put(constant, customClass)
    return ClassPool.instance()
}

/**
 * Returns the builder unbuilt, so callers can chain more settings before building.
 */
fun newFormatLog(type: Int, module: Int, point: Int): MessageLog.FormatLog.Builder {
    return MessageLog.FormatLog.Builder().type(type).module(module).point(point)
}

/**
 * checkNotNullParameter throws a NullPointerException naming paramName when value is null, so no
 * object is created then; value itself is not passed on.
 */
fun newFileExternalSyntheticLambda(value: Any?, paramName: String?, ref: Ref.ObjectRef<*>?, index: Int): `File$$ExternalSyntheticLambda1` {
    Intrinsics.checkNotNullParameter(value, paramName)
    return `File$$ExternalSyntheticLambda1`(ref, index)
}

/**
 * Same null guard as the File variant; only the constructed type differs.
 */
fun newMTOPExternalSyntheticLambda(value: Any?, paramName: String?, ref: Ref.ObjectRef<*>?, index: Int): `MTOP$$ExternalSyntheticLambda1` {
    Intrinsics.checkNotNullParameter(value, paramName)
    return `MTOP$$ExternalSyntheticLambda1`(ref, index)
}

fun newUTExternalSyntheticLambda(value: Any?, paramName: String?, ref: Ref.ObjectRef<*>?, index: Int): `UT$$ExternalSyntheticLambda2` {
    Intrinsics.checkNotNullParameter(value, paramName)
    return `UT$$ExternalSyntheticLambda2`(ref, index)
}

/**
 * Changes the caller's builder, e.g. "uid=" with userId 42 and suffix "_x" returns "uid=42_x", and
 * the builder keeps that text.
 */
fun appendUserId(iAccount: IAccount, stringBuilder: StringBuilder, suffix: String?): String {
    stringBuilder.append(iAccount.userId)
    stringBuilder.append(suffix)
    return stringBuilder.toString()
}

/**
 * Appends [value] to [logBuilder], copies the result plus [logKey] into [logTarget],
 * and starts a new builder with [logModulePrefix].
 */
fun chainLogPrefix(
    logBuilder: StringBuilder,
    value: Int,
    logTarget: StringBuilder,
    logKey: String?,
    logModulePrefix: String?,
): StringBuilder {
    // Example: logBuilder "a", value 3, logKey "k" leaves logTarget ending in "a3k"; logBuilder
    // stays "a3" and is not cleared.
    logBuilder.append(value)
    logTarget.append(logBuilder.toString())
    logTarget.append(logKey)
    return StringBuilder().append(logModulePrefix)
}

/**
 * The logger is looked up by module on each call.
 */
fun unwLogger(module: String?, logContent: LogContent?) {
    UNWLoggerManager.getInstance().getLoggerByModule(module).info(logContent)
}

/**
 * The message is logContent then fileSize, e.g. "size=" and "10" give "size=10"; activityName is
 * the tag.
 */
fun logConcatError(logContent: String?, fileSize: String?, activityName: String?) {
    MessageLog.e(activityName, "$logContent$fileSize")
}

fun logConcatErrorMulti(
    first: String?,
    second: String?,
    third: String?,
    fourth: String?,
    tag: String?,
) {
    // In the string template a null part prints as "null".
    MessageLog.e(tag, "$first$second$third$fourth")
}

fun logLongAvsdk(supplementMessages: StringBuilder, fileSize: Long, tag: String?) {
    // append changes supplementMessages, so reusing the same builder collects every earlier size.
    AVSDKLog.e(tag, supplementMessages.append(fileSize).toString())
}

fun logObjectError(sb: StringBuilder, entity: Any?, tag: String?) {
    MessageLog.e(tag, sb.append(entity).toString())
}

fun logStringError(area: StringBuilder, value: String?, tag: String?) {
    MessageLog.e(tag, area.append(value).toString())
}

/**
 * The statement is sb's text followed by str then str2, and sb keeps that text afterwards.
 */
fun execSqlBuilder(sb: StringBuilder, str: String?, str2: String?, db: Database) {
    db.execSQL(sb.append(str).append(str2).toString())
}

fun logBooleanAvsdk(builder: StringBuilder, value: Boolean, tag: String?) {
    AVSDKLog.e(tag, builder.append(value).toString())
}

fun logThrowableAvsdk(e: Throwable, builder: StringBuilder, tag: String?) {
    // e.toString() gives the class name and message, not the stack trace.
    AVSDKLog.e(tag, builder.append(e.toString()).toString())
}

/**
 * Checks [value] and [map] for null, then compares [first] with [second].
 */
fun matchesValueAfterNullCheck(
    value: String?,
    valueName: String?,
    map: Map<*, *>?,
    mapName: String?,
    first: String?,
    second: String?,
): Boolean {
    // Either failed check throws before the comparison; the result uses only first and second, and
    // two nulls compare equal.
    Intrinsics.checkNotNullParameter(value, valueName)
    Intrinsics.checkNotNullParameter(map, mapName)
    return first == second
}
