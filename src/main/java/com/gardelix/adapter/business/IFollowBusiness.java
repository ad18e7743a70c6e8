package com.gardelix.adapter.business;

import com.taobao.taolive.room.business.follow.TBLiveFollowBusiness;

/**
 * 关注主播的业务实现，由宿主提供；constructor 为给定的业务对象创建一个实例，结果回调到该对象。
 */
public interface IFollowBusiness {

    IFollowBusiness constructor(TBLiveFollowBusiness business);

    void follow(String accountId, int accountType, String originPage);

    void unFollow(String accountId, int accountType);

    void isFollow(String accountId);
}
