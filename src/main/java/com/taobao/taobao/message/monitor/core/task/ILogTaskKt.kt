/*
 * Values for a task's flag; FLAG_NORMAL is the default given by ILogTask.
 */
@file:JvmName("ILogTaskKt")

package com.taobao.taobao.message.monitor.core.task

const val FLAG_NORMAL = 1
const val FLAG_SHUTDOWN = 2
