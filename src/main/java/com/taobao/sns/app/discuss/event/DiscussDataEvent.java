package com.taobao.sns.app.discuss.event;

import com.taobao.sns.app.discuss.DiscussData;
import com.taobao.sns.app.user.UserInfoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the post page of discussId: on the first page the post itself and the users who
 * digged it. When success is false only getErrorMessage is set.
 */
public class DiscussDataEvent {
    public String discussId;
    public boolean success;
    public boolean isFirstPage;
    public DiscussData discussData;
    public List<UserInfoItem> digestUserList = new ArrayList<>();
    private String mErrorMessage;

    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
