package com.taobao.message.chat.component.expression.oldwangxin;

import java.io.Serializable;

/**
 * The account whose expression packages are read and synced: its long nick (lid), the identifier
 * its data is kept under and its sub-business type. It travels to the expression screens as an
 * intent extra.
 */
public class Account implements Serializable {

    private static final long serialVersionUID = 1L;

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
