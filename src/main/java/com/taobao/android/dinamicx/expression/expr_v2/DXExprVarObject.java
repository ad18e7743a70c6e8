/*
 * Keeps a string-keyed map of expression values, like the properties of a script object. setValue
 * writes or deletes an entry and getByString reads it back, so a key that is absent reads as
 * DXExprVar.ofNull() rather than null.
 */
package com.taobao.android.dinamicx.expression.expr_v2;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class DXExprVarObject {
    /**
     * When set, each method passes its receiver and arguments to ipc$dispatch and returns that
     * result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    private Map<String, DXExprVar> payload = new HashMap();

    public DXExprVar getByString(String key) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (DXExprVar) ipChange.ipc$dispatch("getByString.(Ljava/lang/String;)Lcom/taobao/android/dinamicx/expression/expr_v2/DXExprVar;", new Object[]{this, key});
        }
        DXExprVar var = this.payload.get(key);
        // Keys set to null were removed, so both cases reach this fallback.
        return var == null ? DXExprVar.ofNull() : var;
    }

    public void setValue(String key, DXExprVar value) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setValue.(Ljava/lang/String;Lcom/taobao/android/dinamicx/expression/expr_v2/DXExprVar;)V", new Object[]{this, key, value});
        } else if (key == null) {
        } else {
            // A null value deletes the key rather than storing null, and a null key leaves the map
            // untouched.
            if (value == null) {
                this.payload.remove(key);
            } else {
                this.payload.put(key, value);
            }
        }
    }

    public String toString() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
        }
        return "DXScriptVarObject" + this.payload.toString();
    }
}
