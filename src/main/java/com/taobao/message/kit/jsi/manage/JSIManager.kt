package com.taobao.message.kit.jsi.manage

/**
 * Each message constant pairs with the code constant after it.
 */
const val MSG_HANDLER_NOT_EXIST = "HANDLER_NOT_EXIST"
const val CODE_HANDLER_NOT_EXIST = "001"
const val MSG_EXCEPTION_HAPPEND = "EXCEPTION_HAPPENED"
const val CODE_EXCEPTION_HAPPEND = "002"
