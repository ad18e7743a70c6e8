/*
 * Groups error entries under one business type and renders the group and each entry as readable
 * text for logging. The list starts empty and is public, so callers add entries to it directly;
 * the monitor skips a group whose list is empty.
 */
package com.taobao.android.dxcontainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 容器的一组错误, 按业务 (bizType) 上报.
 */
public class DXContainerError {

    public String bizType;
    public List<DXContainerErrorInfo> dxErrorInfoList = new ArrayList<>();

    public DXContainerError(String bizType) {
        this.bizType = bizType;
    }

    @Override
    public String toString() {
        // The list's toString calls each entry's toString below, which gives nested braces.
        return "DXContainerError{bizType='" + bizType + "', dxErrorInfoList=" + dxErrorInfoList + "}";
    }

    /**
     * 一条错误: 发生的环节, 错误码, 原因.
     */
    public static class DXContainerErrorInfo {

        public String serviceId;
        public int code;
        public String reason;

        public DXContainerErrorInfo(String serviceId, int code, String reason) {
            this.serviceId = serviceId;
            this.code = code;
            this.reason = reason;
        }

        @Override
        public String toString() {
            return "{serviceId='" + serviceId + "', code=" + code + ", reason='" + reason + "'}";
        }
    }
}
