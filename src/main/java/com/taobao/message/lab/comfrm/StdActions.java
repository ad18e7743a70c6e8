/*
 * Names of the two standard component actions, first and end.
 */
package com.taobao.message.lab.comfrm;

/**
 * 标准的Action定义
 */

public class StdActions {
    public static final String COMPONENT_FIRST = "component.frm.std.first";
    public static final String COMPONENT_END = "component.frm.std.end";
}
