package com.taobao.sns.app.comment;

/**
 * A tap on a comment of a discuss: the page that shows the discuss answers that comment.
 */
public class CommentClickDataEvent {
    public CommentListItem commentListItem;

    public CommentClickDataEvent(CommentListItem commentListItem) {
        this.commentListItem = commentListItem;
    }
}
