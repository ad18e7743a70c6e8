package com.taobao.etao.app.guess.event;

/**
 * Posted when a category is chosen in the category panel of the guess page: pos is its tab.
 */
public class GuessEvent {
    public int pos;

    public GuessEvent(int pos) {
        this.pos = pos;
    }
}
