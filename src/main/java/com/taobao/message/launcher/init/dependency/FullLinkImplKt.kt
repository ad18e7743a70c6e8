/*
 * Holds the top-level log tag shared by the error logs in FullLinkImpl.
 */
package com.taobao.message.launcher.init.dependency

const val TAG = "FullLinkImpl"
