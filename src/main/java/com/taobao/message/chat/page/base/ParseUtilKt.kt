/*
 * Key under which ParseUtil reads the self user id.
 */
@file:JvmName("ParseUtilKt")

package com.taobao.message.chat.page.base

const val KEY_SELF_USERID = "userId"
