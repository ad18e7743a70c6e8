/*
 * Holds the string key FUNCTION_KEY, whose value is exactly the same text as its own name.
 */
package com.taobao.message.chat.component.expression.messagebox.manager;

import com.android.alibaba.ip.runtime.IpChange;

public class PageExpressionListConstant {
    public static transient volatile IpChange $ipChange;
    public static final String FUNCTION_KEY = "FUNCTION_KEY";
}
