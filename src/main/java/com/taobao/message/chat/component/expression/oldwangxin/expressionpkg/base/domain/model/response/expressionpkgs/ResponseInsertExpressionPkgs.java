/*
 * Holds the user id and an error description for an insert of expression packages. It does not
 * extend MsgRoot, so MsgBus.postMsg cannot take it, and it has no ipc$super. Each accessor
 * forwards to ipc$dispatch when $ipChange is installed; otherwise it uses the field.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressionpkgs;

import com.android.alibaba.ip.runtime.IpChange;

public class ResponseInsertExpressionPkgs {
    public static transient volatile IpChange $ipChange;
    /**
     * Reachable only through getmErrorDes and setmErrorDes; it is null until set.
     */
    private String mErrorDes;
    public String userId;

    /**
     * Reads userId, the field setUserId writes.
     */
    public String getLid() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.userId;
        }
        return (String) ipChange.ipc$dispatch("getLid.()Ljava/lang/String;", new Object[]{this});
    }

    public void setUserId(String userId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.userId = userId;
        } else {
            ipChange.ipc$dispatch("setUserId.(Ljava/lang/String;)V", new Object[]{this, userId});
        }
    }

    public String getmErrorDes() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mErrorDes;
        }
        return (String) ipChange.ipc$dispatch("getmErrorDes.()Ljava/lang/String;", new Object[]{this});
    }

    public void setmErrorDes(String errorDes) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mErrorDes = errorDes;
        } else {
            ipChange.ipc$dispatch("setmErrorDes.(Ljava/lang/String;)V", new Object[]{this, errorDes});
        }
    }
}
