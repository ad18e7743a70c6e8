/*
 * Response message carrying a user id and a list of IXExpressionPkg objects; it is a MsgRoot
 * subtype, so it can go through MsgBus.postMsg. Each accessor reads the static $ipChange first.
 * When one is installed, the call is forwarded to ipc$dispatch with the receiver and arguments
 * packed in an Object array; otherwise it reads or writes the public field directly. ipc$super
 * never resolves a method and always throws.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpressionPkg;

import java.util.List;

public class ResponseGetAllExpressionPkgs extends MsgRoot {
    public static transient volatile IpChange $ipChange;
    /**
     * Public and also settable through setExpressionPkgs; the getter returns this same reference,
     * so a caller's changes to the list are visible to every holder of the response.
     */
    public List<IXExpressionPkg> expressionPkgs;
    public String userId;

    public String getUserId() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.userId;
        }
        // The descriptor names the method and its JVM signature, and this is the first array
        // element, so the installed IpChange can tell both which accessor and which instance is
        // meant.
        return (String) ipChange.ipc$dispatch("getUserId.()Ljava/lang/String;", new Object[]{this});
    }

    public List<IXExpressionPkg> getExpressionPkgs() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.expressionPkgs;
        }
        return (List) ipChange.ipc$dispatch("getExpressionPkgs.()Ljava/util/List;", new Object[]{this});
    }

    public void setUserId(String userId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.userId = userId;
        } else {
            ipChange.ipc$dispatch("setUserId.(Ljava/lang/String;)V", new Object[]{this, userId});
        }
    }

    public void setExpressionPkgs(List<IXExpressionPkg> list) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.expressionPkgs = list;
        } else {
            ipChange.ipc$dispatch("setExpressionPkgs.(Ljava/util/List;)V", new Object[]{this, list});
        }
    }

    public static Object ipc$super(ResponseGetAllExpressionPkgs responseGetAllExpressionPkgs, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // Always thrown: the message holds the requested method name, its hash code and this
            // class's path, and the catch below passes it on unchanged through rethrow$.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/response/ResponseGetAllExpressionPkgs"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
