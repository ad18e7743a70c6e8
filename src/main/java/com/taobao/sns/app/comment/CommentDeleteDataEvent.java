package com.taobao.sns.app.comment;

/**
 * A comment was deleted: the discuss it belonged to and its index in that discuss's comment list.
 */
public class CommentDeleteDataEvent {
    public String discussId;
    public int index;

    public CommentDeleteDataEvent(String discussId, int index) {
        this.discussId = discussId;
        this.index = index;
    }
}
