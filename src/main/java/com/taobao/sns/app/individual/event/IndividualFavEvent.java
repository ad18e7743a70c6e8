package com.taobao.sns.app.individual.event;

import com.taobao.sns.app.individual.dao.IndividualFavDataHandle;

/**
 * A page of the sites a user follows; mResult is null when the request failed.
 */
public class IndividualFavEvent {
    public boolean isRequestSuccess;
    public IndividualFavDataHandle.Result mResult;
}
