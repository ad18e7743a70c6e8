package com.taobao.message.datasdk.facade.message.newmsgbody.imba;

import java.io.Serializable;

/**
 * One part of an official account card, as its JSON gives it.
 */
public class OfficialTextCardListItem implements Serializable {

    public String name;

    public String value;

    public String color;
}
