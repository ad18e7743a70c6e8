/*
 * Carries a user id, an error text and an existence flag as a response value, read and written
 * through accessors. Each accessor checks the static $ipChange hook first. A null hook fails the
 * instanceof test, so the plain field access runs. A set hook receives the method's
 * name-and-descriptor string, plus this and the arguments, through ipc$dispatch, and its return
 * value is used.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * 表情是否存在
 */

public class ResponseExistExpressions {

    public static transient volatile IpChange $ipChange;

    public String userId;

    /**
     * Reads userId; no field matches the getter's name.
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

    public boolean exist;

    public boolean isExist() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The hook returns an Object, so the result is cast to Boolean and unboxed to the
            // primitive return type.
            return (Boolean)ipChange.ipc$dispatch("isExist.()Z", new Object[]{this});
        } else {
            return exist;
        }
    }

    public void setExist(boolean exist) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The primitive flag is boxed into a Boolean because ipc$dispatch takes an Object
            // array.
            ipChange.ipc$dispatch("setExist.(Z)V", new Object[]{this, new Boolean(exist)});
        } else {
            this.exist = exist;
        }
    }
}
