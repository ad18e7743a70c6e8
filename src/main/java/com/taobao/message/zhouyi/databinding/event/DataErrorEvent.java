package com.taobao.message.zhouyi.databinding.event;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * <p>
 * 数据请求错误事件
 */
public class DataErrorEvent {
    public static transient volatile IpChange $ipChange;

    /**
     * 错误码
     */
    private String errCode;

    /**
     * 错误消息
     */
    private String errMsg;

    /**
     * @param errCode error code
     * @param errMsg error msg
     */
    public DataErrorEvent(String errCode, String errMsg) {
        // Both values are stored as given. A null code or message is kept and returned unchanged
        // by the getters.
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    /**
     * get error code
     * @return  error code
     */
    public String getErrCode() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String)ipChange.ipc$dispatch("getErrCode.()Ljava/lang/String;", new Object[]{this});
        }

        return errCode;
    }

    /**
     * get error msg
     * @return error msg
     */
    public String getErrMsg() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String)ipChange.ipc$dispatch("getErrMsg.()Ljava/lang/String;", new Object[]{this});
        }

        return errMsg;
    }
}
