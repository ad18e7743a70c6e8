package com.taobao.etao.app.home.event;

/**
 * Posted when the home category panel opens (isShow true) or closes (false).
 */
public class HomeCateShowEvent {
    public boolean isShow;
}
