/*
 * Event payload with a success flag, a scenario tag, a local page URL and dialog data.
 */
package com.taobao.sns.web.event;

import com.taobao.sns.web.dao.HongBaoDialogDataModel;

/**
 * 获取红包弹框信息之后的event
 */
public class HongBaoResponseEvent {
    public boolean isSuccess;
    public String scenario; //场景标识
    public String localUrl; //H5页面的localUrl
    public HongBaoDialogDataModel.HongBaoDialog dialogData;
}
