/*
 * Result of loading one user's expression packages, posted as a MsgRoot, holding the package list
 * and the user id. Getters and setters forward to ipc$dispatch when $ipChange is installed;
 * otherwise they read or assign the public fields directly. getLid and setUserId act on the same
 * userId field, and ipc$super always throws InstantReloadException.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;

import java.util.List;

public class ResponseLoadUserExpressionPkgs extends MsgRoot {
    public static transient volatile IpChange $ipChange;
    public List<ExpressionPkg> list;
    public String userId;

    /**
     * Reads userId, the field setUserId writes; no other field backs this name.
     */
    public String getLid() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.userId;
        }
        return (String) ipChange.ipc$dispatch("getLid.()Ljava/lang/String;", new Object[]{this});
    }

    public List<ExpressionPkg> getList() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.list;
        }
        // Only the raw List type is checked by this cast, so a list holding the wrong element type
        // fails later, when an element is read as ExpressionPkg.
        return (List) ipChange.ipc$dispatch("getList.()Ljava/util/List;", new Object[]{this});
    }

    public void setUserId(String userId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.userId = userId;
        } else {
            ipChange.ipc$dispatch("setUserId.(Ljava/lang/String;)V", new Object[]{this, userId});
        }
    }

    public void setList(List<ExpressionPkg> list2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The list is stored by reference, so later changes the caller makes to it show
            // through getList.
            this.list = list2;
        } else {
            ipChange.ipc$dispatch("setList.(Ljava/util/List;)V", new Object[]{this, list2});
        }
    }

    public static Object ipc$super(ResponseLoadUserExpressionPkgs responseLoadUserExpressionPkgs, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // The method name, its hash code and the class path go into the message; the catch
            // below rethrows it through rethrow$ without a throws clause.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/response/ResponseLoadUserExpressionPkgs"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
