package com.taobao.message.tree.util;

/**
 * Base of the objects that exist once per signed-in account: each keeps the identifier of the
 * account it works for.
 */
public class BaseMutilUserObject {

    private String mIdentifier;

    public BaseMutilUserObject() {
    }

    public BaseMutilUserObject(String identifier) {
        mIdentifier = identifier;
    }

    public String getIdentifier() {
        return mIdentifier;
    }
}
