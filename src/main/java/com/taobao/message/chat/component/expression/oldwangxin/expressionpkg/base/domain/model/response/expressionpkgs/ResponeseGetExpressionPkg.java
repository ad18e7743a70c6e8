/*
 * Result carrying a single expression package and the user id it belongs to, posted as a MsgRoot.
 * Each accessor forwards to ipc$dispatch with a method descriptor and the receiver when $ipChange
 * is installed; otherwise it reads or assigns the public field. getLid reads the userId that
 * setUserId writes. ipc$super resolves no method and always throws.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressionpkgs;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.MsgRoot;

public class ResponeseGetExpressionPkg extends MsgRoot {
    public static transient volatile IpChange $ipChange;
    /**
     * Null until setExpressionPkg or a direct assignment gives it a value; nothing here fills it
     * in.
     */
    public ExpressionPkg expressionPkg;
    public String userId;

    /**
     * Returns userId; the differing name does not mean a different field.
     */
    public String getLid() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.userId;
        }
        return (String) ipChange.ipc$dispatch("getLid.()Ljava/lang/String;", new Object[]{this});
    }

    public void setExpressionPkg(ExpressionPkg expressionPkg2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.expressionPkg = expressionPkg2;
        } else {
            ipChange.ipc$dispatch("setExpressionPkg.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/ExpressionPkg;)V", new Object[]{this, expressionPkg2});
        }
    }

    public ExpressionPkg getExpressionPkg() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.expressionPkg;
        }
        // A dispatch result of any type other than ExpressionPkg makes this cast throw
        // ClassCastException.
        return (ExpressionPkg) ipChange.ipc$dispatch("getExpressionPkg.()Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/ExpressionPkg;", new Object[]{this});
    }

    public void setUserId(String userId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.userId = userId;
        } else {
            ipChange.ipc$dispatch("setUserId.(Ljava/lang/String;)V", new Object[]{this, userId});
        }
    }

    public static Object ipc$super(ResponeseGetExpressionPkg responeseGetExpressionPkg, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // The exception carries the requested method name, its hash code and this class's
            // path, and is passed on unchanged by rethrow$.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/response/expressionpkgs/ResponeseGetExpressionPkg"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
