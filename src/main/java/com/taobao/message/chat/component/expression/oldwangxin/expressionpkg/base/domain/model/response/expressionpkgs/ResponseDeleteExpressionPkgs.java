/*
 * Result of deleting expression packages, posted as a MsgRoot, carrying the user id and an error
 * description. The description is private and reachable only through getmErrorDes and
 * setmErrorDes, while userId is public and also read through getLid. Each accessor forwards to
 * ipc$dispatch when $ipChange is installed. ipc$super always throws.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressionpkgs;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.MsgRoot;

public class ResponseDeleteExpressionPkgs extends MsgRoot {
    public static transient volatile IpChange $ipChange;
    /**
     * Private, unlike userId, so only the accessor pair below reads or writes it; it stays null
     * when no description was set.
     */
    private String mErrorDes;
    public String userId;

    /**
     * Reads userId, which setUserId writes; no separate field backs this name.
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

    /**
     * The descriptor sent to ipc$dispatch matches this method's own name, setmErrorDes, so the
     * installed IpChange can route the call.
     */
    public void setmErrorDes(String errorDes) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mErrorDes = errorDes;
        } else {
            ipChange.ipc$dispatch("setmErrorDes.(Ljava/lang/String;)V", new Object[]{this, errorDes});
        }
    }

    public static Object ipc$super(ResponseDeleteExpressionPkgs responseDeleteExpressionPkgs, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // Thrown for every method name; the catch rethrows it through rethrow$ without
            // wrapping it.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/response/expressionpkgs/ResponseDeleteExpressionPkgs"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
