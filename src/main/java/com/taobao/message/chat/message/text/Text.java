/*
 * Plain holder pairing a message string with a canQuote flag.
 */
package com.taobao.message.chat.message.text;

public class Text {
    public String text;
    public boolean canQuote;

    public Text(String text) {
        this.text = text;
    }
}
