package com.taobao.sns.app.site.event;

import com.taobao.sns.app.site.dao.SiteDataHandle;

/**
 * A page of the site list; mResult is null when the request failed.
 */
public class SiteEvent {
    public boolean isRequestSuccess;
    public SiteDataHandle.Result mResult;
}
