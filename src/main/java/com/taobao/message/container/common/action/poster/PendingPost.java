/*
 * One action call on its way through a poster: the param to pass and the subscription to invoke.
 * next links it into a PendingPostQueue and is cleared when it is polled.
 */
package com.taobao.message.container.common.action.poster;

import com.taobao.message.container.common.action.ActionParam;
import com.taobao.message.container.common.action.support.Subscription;

/**
 * An action call waiting in a poster's queue.
 */
public final class PendingPost {
    public ActionParam param;
    public Subscription subscription;
    public PendingPost next;

    public PendingPost(ActionParam param, Subscription subscription) {
        this.param = param;
        this.subscription = subscription;
    }
}
