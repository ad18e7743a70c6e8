package com.taobao.taolive.qalist.entity;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The user who asked a question about an item: id, name and head picture.
 */
public class QAUser implements IMTOPDataObject {
    private String userId;
    private String userName;
    private String userPic;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }
}
