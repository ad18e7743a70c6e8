package com.alibaba.triver.support.ui.auth.settings;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One row of the permission settings list: a local API scope or one the server checked.
 */
public class StatusItemEntity implements Serializable {

    public String displayName;
    public boolean hasAccess;
    public boolean isLocalApi;
    public String scopeName;
    public String appId;

    /** Rows are the same when they show the same name. */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof StatusItemEntity && TextUtils.equals(((StatusItemEntity) obj).displayName, displayName);
    }

    @Override
    public int hashCode() {
        return displayName == null ? 0 : displayName.hashCode();
    }
}
