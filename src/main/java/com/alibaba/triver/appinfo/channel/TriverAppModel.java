package com.alibaba.triver.appinfo.channel;

import com.alibaba.ariver.resource.api.models.AppModel;

/**
 * One app of an app-info channel's answer: its AppModel, whether it may be used and, when not,
 * the error and the texts the error page shows.
 */
public class TriverAppModel extends AppModel {
    public boolean success;
    public String errorCode;
    public String errorMsg;
    public String errorInfo;
    public String errorSubInfo;
    public String errorLogo;
    public String buttonText;
    public String buttonUrl;
    public String downgradeUrl;
}
