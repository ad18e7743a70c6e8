/*
 * Base for events posted on EventCenter, holding a success flag and an attached FailData from
 * which an error message can be derived later. setFailData marks the event as failed and returns
 * it, so it can be chained straight into post.
 */
package com.taobao.sns.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.request.ISRequestProxy;

import in.srain.cube.request.FailData;

public class ISBaseEvent {
    public static transient volatile IpChange $ipChange;
    private FailData mFailData;
    public boolean success;

    public void post() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("post.()V", new Object[]{this});
            return;
        }
        EventCenter.getInstance().post(this);
    }

    public ISBaseEvent setFailData(FailData failData) {
        IpChange change = $ipChange;
        if (change != null) {
            return (ISBaseEvent) change.ipc$dispatch("setFailData.(Lin/srain/cube/request/FailData;)Lcom/taobao/sns/event/ISBaseEvent;", new Object[]{this, failData});
        }
        success = false;
        mFailData = failData;
        return this;
    }

    public String getErrorMessage() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getErrorMessage.()Ljava/lang/String;", new Object[]{this});
        }
        // The message is recomputed from the stored FailData on every call. It is null whenever
        // the proxy result is not an ErrorMessageDataEvent.
        Object e = ISRequestProxy.eventFromFailData(mFailData);
        if (e instanceof ErrorMessageDataEvent) {
            return ((ErrorMessageDataEvent) e).message;
        }
        return null;
    }
}
