/*
 * Result of a user-info update: a numeric code and message text.
 */
package com.cyrarex.mobile.haitao.dao;

public class UpdateUserInfo {

    public int resultCode = 0;
    public String resultInfo = "";
}
