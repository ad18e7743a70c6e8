/*
 * Holds the result of an expressions query as two public fields: a user id and a list of
 * IXExpression items, next to whatever MsgRoot adds. Each accessor first reads the static
 * $ipChange field. When that field holds an IpChange, the call goes to ipc$dispatch with a method
 * descriptor string and an argument array, and the plain field access is skipped. ipc$super ends
 * in an exception on every path, and rethrow$ lets that exception leave without being declared.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.MsgRoot;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;

import java.util.List;

public class ResponseGetExpressions extends MsgRoot {
    /**
     * This is null by default, and instanceof is false for null, so each accessor then takes its
     * plain field branch.
     */
    public static transient volatile IpChange $ipChange;
    public String userId;
    public List<IXExpression> list;

    public String getUserId() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getUserId.()Ljava/lang/String;", new Object[]{this});
        } else {
            return userId;
        }
    }

    public void setUserId(String userId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setUserId.(Ljava/lang/String;)V", new Object[]{this, userId});
        } else {
            this.userId = userId;
        }
    }

    public List<IXExpression> getList() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List<IXExpression>) ipChange.ipc$dispatch("getList.()Ljava/util/List;", new Object[]{this});
        } else {
            return list;
        }
    }

    /**
     * Stores the given reference itself, so later changes the caller makes to that list show
     * through getList.
     */
    public void setList(List<IXExpression> list) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setList.(Ljava/util/List;)V", new Object[]{this, list});
        } else {
            this.list = list;
        }
    }

    // Hot-patch super dispatch: no super methods are known, so every lookup fails.
    public static Object ipc$super(ResponseGetExpressions expressions, String name, Object... args) {
        try {
            // The result is discarded. A null name makes this line throw NullPointerException,
            // which the catch below rethrows in place of the formatted message.
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/response/expressions/ResponseGetExpressions"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased, so no cast check runs and any Throwable, checked or not, leaves
        // unchanged.
        throw (T) thrown;
    }
}
