package com.taobao.sns.app.topic.event;

import com.taobao.sns.app.topic.dao.TopicMtopHandler;

/**
 * A page of the topic list of sort "sort" has come (or failed); mSiteResult is set only when
 * isRequestSuccess is true.
 */
public class TopicDataSuccessEvent {
    public String sort;
    public boolean isRequestSuccess;
    public TopicMtopHandler.SiteResult mSiteResult;
}
