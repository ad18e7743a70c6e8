package com.taobao.message.chat.component.expression.oldwangxin;

/**
 * The account whose expression packages are read and synced: its long nick (lid), the identifier
 * its data is kept under and its sub-business type.
 */
public class Account {

    private final String lid;
    private final String identity;
    private final String type;

    public Account(String lid, String identity, String type) {
        this.lid = lid;
        this.identity = identity;
        this.type = type;
    }

    public String getLid() {
        return lid;
    }

    public String getIdentity() {
        return identity;
    }

    public String getType() {
        return type;
    }
}
