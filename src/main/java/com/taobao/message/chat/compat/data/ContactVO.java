/*
 * Plain holder of a contact's account, header URL and account type.
 */
package com.taobao.message.chat.compat.data;

public class ContactVO {
    public String account;
    public String headerUrl;
    public String accountType;
}
