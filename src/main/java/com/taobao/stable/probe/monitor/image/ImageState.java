/*
 * Holds the outcome recorded for one image load: a state code, an error code and an error message,
 * read and written through plain accessors. Every method first reads the static $ipChange hook;
 * when it is set, the call goes to its ipc$dispatch with a signature string and the arguments, and
 * the local body is skipped.
 */
package com.taobao.stable.probe.monitor.image;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;

public class ImageState {
    /**
     * When non-null, each accessor returns whatever ipc$dispatch yields instead of touching the
     * fields; being static, one hook redirects every instance.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Values stored in state; PhenixLifeCycleImpl writes STATE_SUCCESS for finished loads and
     * STATE_ERROR for failed ones.
     */
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_CANCEL = 3;

    /**
     * Stays 0 until setState runs, a value that matches none of the constants above.
     */
    private int state;

    private String errorCode;

    private String errorMsg;


    public int getState(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("getState.()I", new Object[]{this})).intValue();
        }
        return state;
    }

    public void setState(int state){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setState.(I)V", new Object[]{this, new Integer(state)});
            return;
        }
        this.state = state;
    }

    public String getErrorCode(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("getErrorCode.()Ljava/lang/String;", new Object[]{this});
        }
        return errorCode;
    }

    public void setErrorCode(String errorCode){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setErrorCode.(Ljava/lang/String;)V", new Object[]{this, errorCode});
            return;
        }
        this.errorCode = errorCode;
    }

    public String getErrorMsg(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("getErrorMsg.()Ljava/lang/String;", new Object[]{this});
        }
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setErrorMsg.(Ljava/lang/String;)V", new Object[]{this, errorMsg});
            return;
        }
        this.errorMsg = errorMsg;
    }

    @Override
    @NonNull
    public String toString(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
        }
        // Returns the error message alone, without the state or the error code.
        return errorMsg;
    }
}
