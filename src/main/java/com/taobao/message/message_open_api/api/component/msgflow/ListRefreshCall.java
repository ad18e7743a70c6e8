/*
 * Handles the "componentAPI.msgflow.listRefresh" call. It fetches the message flow component named
 * by the "id" parameter and tells it that its whole range of items changed, so the list is
 * redrawn. Errors from the lookup reach the observer as a CallException carrying the throwable's
 * text.
 */
package com.taobao.message.message_open_api.api.component.msgflow;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;

import io.reactivex.functions.Consumer;

import java.util.Map;

@Call(name = "componentAPI.msgflow.listRefresh")
public class ListRefreshCall implements ICall<Void> {
    private static final String TAG = "ListRefreshCall";
    @Override
    public void call(String component, JSONObject param, Map<String, Object> context, final IObserver<Void> observer) {
        CUtil.getMessageFlow(CUtil.getOpenContextFromContext(context), param.getString("id"))
                .subscribe(new Consumer<MessageFlowContract.IMessageFlow>() {
                    @Override
                    public void accept(MessageFlowContract.IMessageFlow messageFlow) throws Exception {
                        // The observer is completed only when a flow was delivered; a null flow
                        // produces neither completion nor error.
                        if (messageFlow != null){
                            try {
                                messageFlow.notifyAllRangeChanged();
                            }catch (Exception e){
                                MessageLog.e(TAG,e.toString());
                            }
                            observer.onComplete();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        observer.onError(new CallException(throwable.toString()));
                    }
                });
    }
}
