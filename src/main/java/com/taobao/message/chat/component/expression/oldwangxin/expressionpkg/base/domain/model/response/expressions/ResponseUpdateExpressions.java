/*
 * Carries one user id for an expressions update. Its accessors forward to ipc$dispatch when the
 * static $ipChange is set and otherwise read or write the public field directly.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions;

import com.android.alibaba.ip.runtime.IpChange;

public class ResponseUpdateExpressions {
    public static transient volatile IpChange $ipChange;
    public String userId;

    public String getUserId() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getUserId.()Ljava/lang/String;", new Object[]{this});
        } else {
            return this.userId;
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
}
