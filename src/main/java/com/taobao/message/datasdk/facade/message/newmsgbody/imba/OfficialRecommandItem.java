package com.taobao.message.datasdk.facade.message.newmsgbody.imba;

import java.io.Serializable;

/**
 * One part of an official account card, as its JSON gives it.
 */
public class OfficialRecommandItem implements Serializable {

    public String title;

    public String picUrl;

    public String actionUrl;
}
