package com.taobao.message.chat.component.messageflow.view.extend.dynamic;

import com.taobao.wangxin.inflater.data.bean.Template;

import java.io.Serializable;

/**
 * Content of a dynamic card message: the card template (its JSON and the inflated template), the
 * biz type and uuid to fetch the card's data with, and the load status (0 not loaded, 2 loading,
 * 3 failed, 4 loaded from the message; see the card loader).
 */
public class DynamicTemplate implements Serializable {
    public String templateContent;
    public transient Template mTemplate;
    public String bizType;
    public String bizUuid;
    public int status;
    public boolean loadTemplateFromNetSuccess;
}
