package com.taobao.sns.app.discuss.event;

/**
 * A post was digged (liked) or undigged from the bottom bar "view"; other bars of the same post
 * follow.
 */
public class DiscussDiggDataEvent {
    public String discussId;
    public boolean digged;
    public Object view;
}
