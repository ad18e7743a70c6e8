package com.taobao.message.container.common.action;

/**
 * An action configured on a component: when the event named by when reaches the component, the
 * action url is called; consume tells whether the event stops there.
 */
public class ActionInfo {
    public String when;
    public String action;
    public boolean consume;
}
