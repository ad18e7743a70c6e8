package com.taobao.message.chat.component.messageflow.view.extend.official.textcard;

import java.io.Serializable;

/**
 * A "name: value" row of a text card, the value in its colour.
 */
public class TextCardListItem implements Serializable {
    public String name;
    public String value;
    public String color;

    public TextCardListItem(String name, String value, String color) {
        this.name = name;
        this.value = value;
        this.color = color;
    }
}
