/*
 * Wraps a caller's DataCallback for conversation queries and, when the call context asks for it,
 * runs each data batch through BaseDataComposeImpl before it reaches the caller. A Func converts
 * between the result type T and a list of conversations: map before composing, reverseMap on the
 * way back. Completion is counted, so the caller's onComplete fires only after the outer source
 * and every compose run started by onData have each completed once.
 */
package com.taobao.message.datasdk.facade.dataCompose.callbackhandle;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.facade.DataSDKRuntimeException;
import com.taobao.message.datasdk.facade.dataCompose.BaseDataComposeImpl;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ConversationDataCallbackHandle<T> implements DataCallback<T> {

    public static transient volatile IpChange $ipChange;

    private String identifier;
    private String channelType;

    /**
     * Starts at 1 for the outer source's own onComplete, and each composed batch adds one.
     * Example: one composed batch makes it 2, so the caller sees onComplete only after both the
     * outer and the inner onComplete arrive, in either order.
     */
    private AtomicInteger needOnCompleteCount = new AtomicInteger(1);
    /**
     * Compared with == in onCompleteImpl, so completions beyond the expected count never fire the
     * caller again.
     */
    private AtomicInteger realOnCompleteCount = new AtomicInteger(0);

    private Map<String, Object> callContext;

    public DataCallback<T> callback;
    public String TAG;

    public Func<T, List<Conversation>> conversationFunc;
    private BaseDataComposeImpl dataCompose;

    public ConversationDataCallbackHandle(String identifier, String channelType, Map<String, Object> callContext, DataCallback<T> callback, Func<T, List<Conversation>> conversationFunc){
        this.identifier = identifier;
        this.channelType = channelType;
        this.callContext = callContext;
        this.callback = callback;
        this.conversationFunc = conversationFunc;
        this.TAG = "ConversationDataCallbackHandle_" + identifier + "_" + channelType;

        dataCompose = new BaseDataComposeImpl(identifier, channelType);
    }

    @Override
    public void onData(T data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onData.(Ljava/lang/Object;)V",new Object[]{this,data});
        }else {
            if(callback == null){
                return;
            }
            // Null data is forwarded as null, without composing and without changing the
            // completion count.
            if(data == null){
                callback.onData(null);
                return;
            }

            // Composing is opt-in: when the key is missing or false, the data goes to the caller
            // unchanged.
            boolean needCompose = ValueUtil.getBoolean(callContext,"needComposeData",false);
            if(!needCompose){
                callback.onData(data);
                return;
            }

            //组装conv
            boolean needCallbackFirst = ValueUtil.getBoolean(callContext,"needCallbackFirst",true);

            // Raised before handleConv starts, so a compose run that completes synchronously still
            // leaves the caller waiting for the outer onComplete. It must also happen before the
            // outer onComplete arrives; otherwise that completion fires the caller while the count
            // is still 1.
            needOnCompleteCount.incrementAndGet();
            dataCompose.handleConv( conversationFunc.map(data), callContext, needCallbackFirst,  new DataCallback<List<Conversation>>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onData(List<Conversation> conversations) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onData.(Ljava/util/List;)V",new Object[]{this,conversations});
                    }else {
                        // A null composed list is dropped, so the caller gets no onData for that
                        // batch.
                        if(conversations == null){
                            return;
                        }
                        callback.onData(conversationFunc.reverseMap(conversations));
                    }
                }

                @Override
                public void onComplete() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onComplete.()V",new Object[]{this});
                    }else {
                        onCompleteImpl();
                    }
                }

                @Override
                public void onError(String errorCode, String message, Object filterData) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V",new Object[]{this,errorCode,message,filterData});
                    }else {
                        // Debug builds throw instead of reporting, while release builds log the
                        // error and pass it to the caller. Neither path counts as a completion.
                        if(Env.isDebug()){
                            throw new DataSDKRuntimeException(errorCode,message,filterData);
                        }else {
                            MessageLog.e(TAG, "new dataCompose error: " + errorCode + ", " + message);
                            callback.onError(errorCode, message, filterData);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onComplete() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onComplete.()V",new Object[]{this});
        }else {
            onCompleteImpl();
        }
    }

    @Override
    public void onError(String errorCode, String message, Object filterData) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V",new Object[]{this,errorCode,message,filterData});
        }else {
            // Errors from the outer source go straight to the caller without touching the
            // completion counts.
            if(callback != null){
                callback.onError(errorCode, message, filterData);
            }
        }
    }

    public void onCompleteImpl(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCompleteImpl.()V",new Object[]{this});
        }else {
            if( realOnCompleteCount.addAndGet(1) == needOnCompleteCount.get() && callback != null){
                callback.onComplete();
            }
        }
    }
}
