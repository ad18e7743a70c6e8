/*
 * Holds the updated expression packages, the user id and an error description. Like the insert
 * response, it does not extend MsgRoot, so MsgBus.postMsg cannot take it. Each accessor forwards
 * to ipc$dispatch when $ipChange is installed and otherwise reads or assigns the field. The error
 * description is written by setErrorDes and read by getmErrorDes.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressionpkgs;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;

import java.util.List;

public class ResponseUpdateExpressionPkgs {
    public static transient volatile IpChange $ipChange;
    private String mErrorDes;
    /**
     * Public as well as reachable through getmExpressionPkg and setmExpressionPkg, which hand over
     * the same reference without copying.
     */
    public List<ExpressionPkg> mExpressionPkg;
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

    public List<ExpressionPkg> getmExpressionPkg() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mExpressionPkg;
        }
        return (List) ipChange.ipc$dispatch("getmExpressionPkg.()Ljava/util/List;", new Object[]{this});
    }

    public void setmExpressionPkg(List<ExpressionPkg> list) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mExpressionPkg = list;
        } else {
            ipChange.ipc$dispatch("setmExpressionPkg.(Ljava/util/List;)V", new Object[]{this, list});
        }
    }

    public void setUserId(String userId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.userId = userId;
        } else {
            ipChange.ipc$dispatch("setUserId.(Ljava/lang/String;)V", new Object[]{this, userId});
        }
    }

    /**
     * Pairs with getmErrorDes despite the different name; the descriptor passed to ipc$dispatch
     * uses this method's own name, setErrorDes.
     */
    public void setErrorDes(String errorDes) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mErrorDes = errorDes;
        } else {
            ipChange.ipc$dispatch("setErrorDes.(Ljava/lang/String;)V", new Object[]{this, errorDes});
        }
    }

    public String getmErrorDes() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mErrorDes;
        }
        return (String) ipChange.ipc$dispatch("getmErrorDes.()Ljava/lang/String;", new Object[]{this});
    }
}
