/*
 * Accumulates the error entries of one render: callers append DXErrorInfo items to the public
 * list, and toString prints the biz type, the template and every entry.
 */
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次渲染中收集的错误: 业务类型, 模板和各错误条目.
 */
public class DXError {

    public String biztype;
    public DXTemplateItem dxTemplateItem;
    public List<DXErrorInfo> dxErrorInfoList = new ArrayList<>();

    public DXError(String biztype) {
        this.biztype = biztype;
    }

    public static class DXErrorInfo {
        public String serviceId;
        public String featureType;
        public int code;
        public String reason;

        public DXErrorInfo(String serviceId, String featureType, int code, String reason) {
            this.serviceId = serviceId;
            this.featureType = featureType;
            this.code = code;
            this.reason = reason;
        }

        @Override
        public String toString() {
            // Example: service "svc", feature "render", code 1, reason "bad" prints "svc/render 1:
            // bad"; null parts print as "null".
            return serviceId + "/" + featureType + " " + code + ": " + reason;
        }
    }

    @Override
    public String toString() {
        return "DXError{biztype=" + biztype + ", template=" + dxTemplateItem + ", errors=" + dxErrorInfoList + "}";
    }
}
