package com.taobao.messagesdkwrapper.messagesdk.host;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.ICallbackResultCode;
import com.taobao.messagesdkwrapper.messagesdk.model.MtopRequest;

/**
 * Host network channel: sends one gateway request and answers with the response text.
 */
@Keep
public interface IMtopProxy {

    void startRequest(MtopRequest request, ICallbackResultCode<String> callback);
}
