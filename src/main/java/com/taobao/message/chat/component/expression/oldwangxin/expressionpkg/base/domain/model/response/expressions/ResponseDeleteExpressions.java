/*
 * Carries a user id and an error text as a response value, each read and written through
 * accessors. Every accessor first checks the static $ipChange hook. When the hook is set, the call
 * goes to its ipc$dispatch with the method's name-and-descriptor string and the arguments, and the
 * hook's result is returned instead of touching the field.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions;

import com.android.alibaba.ip.runtime.IpChange;

public class ResponseDeleteExpressions {

    public static transient volatile IpChange $ipChange;

    public String userId;

    /**
     * Returns the userId field; there is no separate field matching this getter's name.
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
