package com.taobao.sns.web;

/**
 * Posted on EventCenter by HongBaoDialogDataModel once the hongbao dialog request finishes,
 * success or failure; HongbaoRequest receives it.
 */
public class HongBaoResponseEvent {
    public boolean isSuccess;
    public String scenario;
    public String localUrl;
    /**
     * Null when the request failed.
     */
    public HongBaoDialogDataModel.HongBaoDialog dialogData;
}
