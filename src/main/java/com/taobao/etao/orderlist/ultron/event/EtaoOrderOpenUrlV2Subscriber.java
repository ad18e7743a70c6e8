/*
 * Handles events like the detail's open-url subscriber but takes no configuration: the url field
 * of the event parameters goes to the page router with an empty bundle. A missing event,
 * parameters or fields, or an empty url, ends the handling with no navigation.
 */
package com.taobao.etao.orderlist.ultron.event;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.android.ultron.event.ext.UltronBaseV2Subscriber;

/**
 * Event "openUrlV2" of the order pages: opens the event's url through the router.
 */
public class EtaoOrderOpenUrlV2Subscriber extends UltronBaseV2Subscriber {

    @Override
    protected void onHandleEvent(UltronEvent event) {
        if (event == null || event.getEventParams() == null || event.getEventParams().getFields() == null) {
            return;
        }
        String url = event.getEventParams().getFields().getString("url");
        if (!android.text.TextUtils.isEmpty(url)) {
            com.taobao.sns.router.PageRouter.getInstance().gotoPage(url, new android.os.Bundle());
        }
    }
}
