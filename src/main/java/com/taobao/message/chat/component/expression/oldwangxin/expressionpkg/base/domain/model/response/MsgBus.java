/*
 * Static entry points for registering and unregistering subscribers and posting MsgRoot messages.
 * Each method reads the volatile $ipChange field and, when an IpChange is installed, forwards its
 * argument to ipc$dispatch under a method-descriptor string; that forwarding is the only work any
 * of them does.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response;

import com.android.alibaba.ip.runtime.IpChange;

public final class MsgBus {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "MsgBus";
    private static final boolean isDebug = false;

    public static void register(Object subscriber) {
        // Reading the volatile field once into a local keeps the check and the dispatch on the
        // same instance, even if another thread replaces it in between.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("register.(Ljava/lang/Object;)V", new Object[]{subscriber});
        }
    }

    public static void unregister(Object subscriber) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unregister.(Ljava/lang/Object;)V", new Object[]{subscriber});
        }
    }

    public static void postMsg(MsgRoot msgRoot) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("postMsg.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/response/MsgRoot;)V", new Object[]{msgRoot});
        }
    }
}
