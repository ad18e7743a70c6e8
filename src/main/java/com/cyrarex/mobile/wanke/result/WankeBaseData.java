/*
 * Response payload; WankePublishRuleModel reads isSuccess and, on refusal, msg as the reason.
 */
package com.cyrarex.mobile.wanke.result;

public class WankeBaseData {
    public String code;
    public boolean success;// true/false
    public String id;// 返回id
    public String msg;// 详细出错信息

    public boolean isSuccess() {
        return success;
    }
}
