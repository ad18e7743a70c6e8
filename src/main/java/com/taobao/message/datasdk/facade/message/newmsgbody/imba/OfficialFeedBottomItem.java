package com.taobao.message.datasdk.facade.message.newmsgbody.imba;

import java.io.Serializable;

/**
 * One part of an official account card, as its JSON gives it.
 */
public class OfficialFeedBottomItem implements Serializable {

    public String text;

    public String icon;

    public String actionUrl;
}
