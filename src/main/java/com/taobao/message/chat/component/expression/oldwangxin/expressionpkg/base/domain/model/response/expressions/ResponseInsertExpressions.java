/*
 * Carries a user id and an error text as a response value. Every accessor checks the static
 * $ipChange hook and, when it is non-null, forwards the call through ipc$dispatch with the
 * method's name-and-descriptor string and arguments instead of touching the field. The error text
 * is private and is reached only through setErrorDes and getmErrorDes, while userId is also
 * public.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * 添加表情回包
 */
public class ResponseInsertExpressions {

    public static transient volatile IpChange $ipChange;

    public String userId;

    /**
     * Returns userId; the getter's name matches no field.
     */
    public String getLid() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("getLid.()Ljava/lang/String;", new Object[]{this});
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

    private String mErrorDes;

    public void setErrorDes(String errorDes) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setErrorDes.(Ljava/lang/String;)V", new Object[]{this, errorDes});
        } else {
            mErrorDes = errorDes;
        }
    }

    public String getmErrorDes() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("getmErrorDes.()Ljava/lang/String;", new Object[]{this});
        } else {
            return mErrorDes;
        }
    }

}
