package com.taobao.android.interactive.sdk.model.common;

/**
 * A user in a room: the id and the head image URL made from it.
 */
public class UserAvatar {

    public long id;

    public String headImg;
}
