package com.taobao.message.chat.component.messageflow.view.extend.official.textcard;

import java.io.Serializable;

/**
 * The remark line of a text card: text, colour and an optional icon url before it.
 */
public class TextCardRemarkItem implements Serializable {
    public String value;
    public String color;
    public String icon;

    public TextCardRemarkItem(String value, String color, String icon) {
        this.value = value;
        this.color = color;
        this.icon = icon;
    }
}
