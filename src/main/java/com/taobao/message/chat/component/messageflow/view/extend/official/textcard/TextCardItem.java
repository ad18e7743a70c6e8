package com.taobao.message.chat.component.messageflow.view.extend.official.textcard;

import java.io.Serializable;

/**
 * A line of a text card: its text and its colour (a colour string such as "#333333").
 */
public class TextCardItem implements Serializable {
    public String value;
    public String color;

    public TextCardItem(String value, String color) {
        this.value = value;
        this.color = color;
    }
}
