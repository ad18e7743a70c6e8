package com.alibaba.triver.alibaba.api.ucc;

import java.io.Serializable;

/**
 * The user token the account-binding token API answers (its "userToken").
 */
public class UserTokenModel implements Serializable {
    public String userToken;
}
