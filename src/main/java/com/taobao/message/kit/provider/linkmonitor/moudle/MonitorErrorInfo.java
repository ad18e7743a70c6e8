package com.taobao.message.kit.provider.linkmonitor.moudle;

import java.util.Map;

/**
 * An error on a monitored link: its code and text, the point where it happened, the channel and
 * extra parameters.
 */
public class MonitorErrorInfo {

    private final String errorCode;
    private final String errorInfo;
    private final Object errorData;
    private final String pointName;
    private final String channelType;
    private final Map<String, Object> extMap;

    public MonitorErrorInfo(String errorCode, String errorInfo, String pointName, String channelType, Map<String, Object> extMap) {
        this(errorCode, errorInfo, null, pointName, channelType, extMap);
    }

    /**
     * errorData is the object the failure was about (a request, a response, a message).
     */
    public MonitorErrorInfo(String errorCode, String errorInfo, Object errorData, String pointName, String channelType, Map<String, Object> extMap) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.errorData = errorData;
        this.pointName = pointName;
        this.channelType = channelType;
        this.extMap = extMap;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getPointName() {
        return pointName;
    }

    public String getChannelType() {
        return channelType;
    }

    public Map<String, Object> getExtMap() {
        return extMap;
    }

    @Override
    public String toString() {
        return "MonitorErrorInfo{errorCode='" + errorCode + "', errorInfo='" + errorInfo + "', errorData=" + errorData
                + ", pointName='" + pointName + "', channelType='" + channelType + "', extMap=" + extMap + '}';
    }
}
