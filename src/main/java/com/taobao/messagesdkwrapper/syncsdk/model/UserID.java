package com.taobao.messagesdkwrapper.syncsdk.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * A user of the sync SDK: the account type and the numeric user id (as text).
 */
@Keep
public class UserID implements Serializable {

    private static final long serialVersionUID = 1L;

    public int accountType;

    public String userNumberID;

    public UserID(int accountType, String userNumberID) {
        this.accountType = accountType;
        this.userNumberID = userNumberID;
    }
}
