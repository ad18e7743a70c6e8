/*
 * Holds a user's identifier and user id as mutable fields.
 */
package com.taobao.message.chat.page.base

data class UserInfo(var identifier: String, var userId: String)
