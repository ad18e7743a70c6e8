package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.io.Serializable;

/**
 * The footer line of a shared card: an icon and a text.
 */
public class ShareMsgFooter implements Serializable {

    public String icon;

    public String text;

    public String actionUrl;
}
