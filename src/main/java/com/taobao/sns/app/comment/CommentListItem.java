package com.taobao.sns.app.comment;

import com.taobao.sns.app.user.UserInfoItem;

/**
 * One comment under a post. index is set when a menu is opened on it (its position in the list).
 */
public class CommentListItem {
    public String commentId;
    public String discussId;
    public String contentDisplay;
    public String location;
    public String time;
    public boolean isOwner;
    public int index;
    public UserInfoItem postUser;
}
