package com.taobao.messagesdkwrapper.messagesdk.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * A part of a found text that matches the search: where it starts and how long it is.
 */
@Keep
public class SearchHighLightRange implements Serializable {

    private static final long serialVersionUID = 1L;

    private int position;

    private int length;

    public SearchHighLightRange() {
    }

    public SearchHighLightRange(int position, int length) {
        this.position = position;
        this.length = length;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
