/*
 * Carries one point-data response from MyPointDataModel to EventCenter subscribers.
 */
package com.taobao.sns.app.mypoint.event;

import com.taobao.sns.app.mypoint.dao.MyPointResult;

public class MyPointDataEvent {

    public boolean isFirstPage;
    public boolean isSuccess;
    public int pos;
    public MyPointResult myPointResult;
}
