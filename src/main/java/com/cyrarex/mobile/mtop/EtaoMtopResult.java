/*
 * Holds the outcome of one Mtop call: two status flags, parallel arrays of return codes and
 * messages, the typed data object, reward info, the raw response text, and the API name and
 * version. EtaoMtopResultUtil fills it from a response. It sets systemSuccess when the first
 * return code is not a system error, and sets success only when that code is also SUCCESS. The
 * code and message getters fall back to an empty string when the arrays or slots are missing.
 */
package com.cyrarex.mobile.mtop;

import com.cyrarex.mobile.reward.data.RewardDO;

/**
 * 类功能描述：EtaoMtop返回结果POJO
 */
public class EtaoMtopResult<T> {

    private boolean success;            //是否成功:true/false，首个返回码为SUCCESS时为true
    private boolean systemSuccess;      //是否系统调用成功
    private String[] codes;             //返回码集合
    private String[] messages;          //返回消息描述
    private T data;                     //返回结果DO
    private RewardDO reward;            //返回激励信息
    private String originalContent;     //响应原始内容
    private String apiName;             //协议名称
    private String apiVersion;          //协议版本

    public EtaoMtopResult() {
    }

    /**
     * Builds a result carrying one code and one message, with both status flags left false.
     */
    public EtaoMtopResult(String code, String message) {
        this.setCode(code);
        this.setMessage(message);
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Reads only the first code, and a null or empty array gives "", so callers can compare the
     * result without a null check.
     */
    public String getCode() {
        return codes != null && codes.length > 0 ? codes[0] : "";
    }

    /**
     * Replaces the whole codes array with a single entry, dropping any codes set earlier through
     * setCodes.
     */
    public void setCode(String code) {
        this.codes = new String[] { code };
    }

    public String getMessage() {
        return messages != null && messages.length > 0 ? messages[0] : "";
    }

    public void setMessage(String message) {
        this.messages = new String[] { message };
    }

    /**
     * i must not be negative, since only the upper bound is checked; an index past the end and a
     * null slot both come back as an empty string.
     */
    public String getCode(int i) {
        String tmpCode = null;
        if(codes != null && i < codes.length) {
            tmpCode = codes[i];
        }
        if(tmpCode == null) {
            tmpCode = "";
        }
        return tmpCode;
    }

    public String getMessage(int i) {
        String tmpMessage = null;
        if(messages != null && i < messages.length) {
            tmpMessage = messages[i];
        }
        if(tmpMessage == null) {
            tmpMessage = "";
        }
        return tmpMessage;
    }

    public RewardDO getReward() {
        return reward;
    }

    public void setReward(RewardDO reward) {
        this.reward = reward;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setCodes(String[] codes) {
        this.codes = codes;
    }

    public void setMessages(String[] messages) {
        this.messages = messages;
    }

    public boolean isSystemSuccess() {
        return systemSuccess;
    }

    public void setSystemSuccess(boolean systemSuccess) {
        this.systemSuccess = systemSuccess;
    }

    public String getOriginalContent() {
        return originalContent;
    }

    public void setOriginalContent(String originalContent) {
        this.originalContent = originalContent;
    }

}
