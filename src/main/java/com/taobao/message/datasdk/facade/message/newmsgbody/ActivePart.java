package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.io.Serializable;

/**
 * A highlighted, clickable part of a system message text: where it starts (index) and how long it
 * is, its color, and what a click does (url, or actionType with actionValue, or a system action).
 * Stored as JSON inside the message body, so the fields are public.
 */
public class ActivePart implements Serializable {

    private static final long serialVersionUID = 1L;

    public int index;
    public int length;
    public int color;
    public String url;
    public String utKey;
    public String sys_action;
    public String actionType;
    public String actionValue;
}
