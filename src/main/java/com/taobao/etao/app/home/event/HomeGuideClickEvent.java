/*
 * Carries a clicked guide position in its public pos field.
 */
package com.taobao.etao.app.home.event;

public class HomeGuideClickEvent {
    public int pos;

}
