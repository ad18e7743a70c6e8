/*
 * Carries the result of a message request together with a flag telling whether that request
 * succeeded.
 */
package com.taobao.sns.app.message.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.app.message.dao.MessageDataHandle;

public class MessageSuccessEvent {
    public static transient volatile IpChange $ipChange;
    public MessageDataHandle.Result mResult;

    public boolean isRequestSuccess = false;

}
