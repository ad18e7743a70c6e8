/*
 * Serializable holder for error-guide response fields: main and secondary error text, plus a
 * button's label, jump target and action type.
 */
package com.alibaba.triver.kit.error;

import java.io.Serializable;

public class ErrorGuideRspData implements Serializable {
    /**
     * 服务异常文案
     */
    public String errorInfo;
    /**
     * 服务异常副文案
     */
    public String subErrorInfo;
    /**
     * 按钮名称
     */
    public String buttonName;
    /**
     * 按钮跳转地址
     */
    public String buttonUrl;
    /**
     * 按钮类型
     */
    public String actionType;
}
