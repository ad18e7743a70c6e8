package com.taobao.sns.app.individual.event;

import com.taobao.sns.app.individual.dao.IndividualDataHandle;

/**
 * A page of a user's list of sort "sort" has come (or failed); result is set only when
 * isRequestSuccess is true.
 */
public class IndividualSuccessEvent {
    public String sort;
    public boolean isRequestSuccess;
    public IndividualDataHandle.Result result;
}
