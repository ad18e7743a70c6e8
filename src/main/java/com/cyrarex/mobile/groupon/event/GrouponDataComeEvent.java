package com.cyrarex.mobile.groupon.event;

/**
 * Otto事件，团购活动数据到来的时候的情况
 */
public class GrouponDataComeEvent {
}
