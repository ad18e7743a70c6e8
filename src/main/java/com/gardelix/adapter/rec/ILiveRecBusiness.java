package com.gardelix.adapter.rec;

/**
 * 直播推荐业务的标记接口，由宿主提供。
 */
public interface ILiveRecBusiness {
}
