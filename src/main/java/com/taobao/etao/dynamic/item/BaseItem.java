/*
 * Holds the cell type string and JSON payload shared by the item classes, with a getter and setter
 * for each. Every accessor reads the static $ipChange once. If it holds an IpChange, the accessor
 * passes the call to ipc$dispatch with a signature string and the arguments and never touches the
 * field.
 */
package com.taobao.etao.dynamic.item;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.IpChange;

public class BaseItem {
    /**
     * Each subclass declares its own static field with this name, which hides this one, so only
     * the methods written in this class consult it.
     */
    public static transient volatile IpChange $ipChange;

    public String cellType;

    public SafeJSONObject data;

    public String getCellType() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getCellType.()Ljava/lang/String;", new Object[]{this});
        }
        return cellType;
    }

    public void setCellType(String cellType) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCellType.(Ljava/lang/String;)V", new Object[]{this, cellType});
            return;
        }
        this.cellType = cellType;
    }

    public SafeJSONObject getData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (SafeJSONObject) ipChange.ipc$dispatch("getData.()Lcom/ixvanor/base/safejson/SafeJSONObject;", new Object[]{this});
        }
        return data;
    }

    public void setData(SafeJSONObject safeJSONObject) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setData.(Lcom/ixvanor/base/safejson/SafeJSONObject;)V", new Object[]{this, safeJSONObject});
            return;
        }
        data = safeJSONObject;
    }
}
