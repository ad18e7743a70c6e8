package com.taobao.taobao.message.monitor.model

internal const val TRACE_TYPE_RELATION_POINT = "-2"
/**
 * Type ids are integers, while the trace types below are string codes.
 */
internal const val TYPE_ID_AMP = 4
internal const val TYPE_ID_BC = 5
internal const val TRACE_TYPE_MESSAGE = "1"//消息
internal const val TRACE_TYPE_CONVERSATION = "2"//会话
internal const val TRACE_TYPE_LOGIN = "3"//登陆
internal const val TRACE_TYPE_PUSH = "5"//推送
internal const val CODE_SUCCESS = "1000"//成功返回码
