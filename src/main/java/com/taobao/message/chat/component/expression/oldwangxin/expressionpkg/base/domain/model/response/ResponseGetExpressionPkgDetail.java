/*
 * Result of fetching one expression package's details, posted as a MsgRoot. It holds the package,
 * its list of Expression items, a success flag with an error tip, and the user id. Every getter
 * and setter either forwards to the installed $ipChange via ipc$dispatch or touches the matching
 * field. Because the fields are public as well, callers may bypass the accessors entirely.
 * ipc$super always throws InstantReloadException.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;

import java.util.List;

public class ResponseGetExpressionPkgDetail extends MsgRoot {
    public static transient volatile IpChange $ipChange;
    /**
     * Free-form text stored independently of suc; nothing in this class ties the two together, so
     * callers decide when the tip is meaningful.
     */
    public String errorTip;
    public ExpressionPkg expressionPkg;
    public List<Expression> list;
    /**
     * Defaults to false, so a response whose flag was never set reads as a failure.
     */
    public boolean suc;
    public String userId;

    /**
     * Returns the userId field, since there is no separate field behind this name; setUserId is
     * therefore the way to change what this getter returns.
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

    public boolean isSuc() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.suc;
        }
        // The dispatch result arrives as an Object and is cast to Boolean and unboxed; a null
        // result would throw NullPointerException at this point.
        return ((Boolean) ipChange.ipc$dispatch("isSuc.()Z", new Object[]{this})).booleanValue();
    }

    public void setSuc(boolean suc) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.suc = suc;
        } else {
            // Boxing is required because ipc$dispatch takes every argument inside an Object array.
            ipChange.ipc$dispatch("setSuc.(Z)V", new Object[]{this, new Boolean(suc)});
        }
    }

    public String getErrorTip() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.errorTip;
        }
        return (String) ipChange.ipc$dispatch("getErrorTip.()Ljava/lang/String;", new Object[]{this});
    }

    public void setErrorTip(String errorTip) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.errorTip = errorTip;
        } else {
            ipChange.ipc$dispatch("setErrorTip.(Ljava/lang/String;)V", new Object[]{this, errorTip});
        }
    }

    public ExpressionPkg getExpressionPkg() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.expressionPkg;
        }
        // The cast happens here, so a dispatch that returns any other type fails with
        // ClassCastException in this getter.
        return (ExpressionPkg) ipChange.ipc$dispatch("getExpressionPkg.()Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/ExpressionPkg;", new Object[]{this});
    }

    public void setExpressionPkg(ExpressionPkg expressionPkg2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.expressionPkg = expressionPkg2;
        } else {
            ipChange.ipc$dispatch("setExpressionPkg.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/ExpressionPkg;)V", new Object[]{this, expressionPkg2});
        }
    }

    public List<Expression> getList() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.list;
        }
        return (List) ipChange.ipc$dispatch("getList.()Ljava/util/List;", new Object[]{this});
    }

    public void setList(List<Expression> list2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.list = list2;
        } else {
            ipChange.ipc$dispatch("setList.(Ljava/util/List;)V", new Object[]{this, list2});
        }
    }

    public static Object ipc$super(ResponseGetExpressionPkgDetail responseGetExpressionPkgDetail, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // Thrown for every method name. A null methodName instead fails with
            // NullPointerException on the hashCode call above; either way, the catch rethrows
            // through rethrow$.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/response/ResponseGetExpressionPkgDetail"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
