/*
 * Event carrying a single show or hide flag in isShow.
 */
package com.taobao.etao.common.event;

public class CommonCateShowEvent {
    public boolean isShow;
}
