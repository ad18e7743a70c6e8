/*
 * Holds action names for the page package; RouteParseEffect dispatches this one.
 */
package com.taobao.message.lab.comfrm.support.page;

public class PageActions {
    public static final String COMMAND_WRITE_PAGE_PARAM = "writePageParam";
}
