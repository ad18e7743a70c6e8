package com.taobao.sns.app.comment;

/**
 * The result of posting a comment to discussId; commentListItem is the new comment on success.
 */
public class CommentPostDataEvent {
    public String discussId;
    public boolean success;
    public CommentListItem commentListItem;
    private String mErrorMessage;

    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
