/*
 * Holds one permission row: scope name, label, grant state and whether the grant came from the
 * local store.
 */
package com.alibaba.triver.permission.settings;

import android.text.TextUtils;

import java.io.Serializable;

public class StatusItemEntity implements Serializable {

    public String displayName;
    public boolean hasAccess;
    public boolean isLocalApi;
    public String scopeName;
    public String desc;
    public String appId;

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof StatusItemEntity)) {
            return false;
        }
        // Equality uses only displayName. Two rows with different scopes but the same label, or
        // with two null labels, compare as equal.
        return TextUtils.equals(((StatusItemEntity) other).displayName, this.displayName);
    }
}
