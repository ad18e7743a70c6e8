/*
 * Paged result of loading expression packages, posted as a MsgRoot. It has only public fields and
 * no accessors: the package list, the user id, a gmtTime string and a hasMore flag. ipc$super
 * always throws InstantReloadException, naming the method it was asked for.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;

import java.util.List;

public class ResponseLoadExpressionPkgs extends MsgRoot {
    public static transient volatile IpChange $ipChange;
    public String gmtTime;
    /**
     * Starts as true, so a response whose flag is never cleared tells the reader that more pages
     * remain.
     */
    public boolean hasMore = true;
    public List<ExpressionPkg> list;
    public String userId;

    public static Object ipc$super(ResponseLoadExpressionPkgs responseLoadExpressionPkgs, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/response/ResponseLoadExpressionPkgs"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
