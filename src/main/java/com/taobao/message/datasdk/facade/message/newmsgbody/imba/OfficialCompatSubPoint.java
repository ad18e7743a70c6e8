package com.taobao.message.datasdk.facade.message.newmsgbody.imba;

import java.io.Serializable;

/**
 * One part of an official account card, as its JSON gives it.
 */
public class OfficialCompatSubPoint implements Serializable {

    public String title;

    public String content;

    public String actionUrl;
}
