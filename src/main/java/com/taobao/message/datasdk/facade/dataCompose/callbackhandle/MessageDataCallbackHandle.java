/*
 * Wraps a caller's DataCallback for message queries. Each data batch is converted to a message
 * list by a Func, split by the image-text manager, composed by BaseDataComposeImpl if the context
 * asks for it, and converted back with reverseMap before it reaches the caller. Completion is
 * counted, so the caller's onComplete fires only after the outer source and every compose run
 * started in onData have each completed. Null and error handling follow the conversation wrapper
 * in the same package.
 */
package com.taobao.message.datasdk.facade.dataCompose.callbackhandle;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.facade.DataSDKRuntimeException;
import com.taobao.message.datasdk.facade.dataCompose.BaseDataComposeImpl;
import com.taobao.message.datasdk.facade.imagetext.ImageTextMessageManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MessageDataCallbackHandle<T> implements DataCallback<T> {

    public static transient volatile IpChange $ipChange;

    private String identifier;
    private String channelType;
    /**
     * Used on every non-null batch, composed or not, so it must be non-null whenever data arrives.
     */
    private ImageTextMessageManager imageTextMessageManager;

    /**
     * Starts at 1 for the outer source's onComplete and gains one for each composed batch. The
     * caller's onComplete fires when realOnCompleteCount reaches it exactly.
     */
    private AtomicInteger needOnCompleteCount = new AtomicInteger(1);
    private AtomicInteger realOnCompleteCount = new AtomicInteger(0);

    private Map<String, Object> callContext;

    public DataCallback<T> callback;
    public String TAG;

    public Func<T, List<Message>> messageFunc;
    private BaseDataComposeImpl dataCompose;

    public MessageDataCallbackHandle(String identifier, String channelType, ImageTextMessageManager imageTextMessageManager, Map<String, Object> callContext, DataCallback<T> callback, Func<T, List<Message>> messageFunc){
        this.identifier = identifier;
        this.channelType = channelType;
        this.imageTextMessageManager = imageTextMessageManager;
        this.callContext = callContext;
        this.callback = callback;
        this.messageFunc = messageFunc;
        this.TAG = "MessageDataCallbackHandle_" + identifier + "_" + channelType;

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
            // Null data skips both splitting and composing and is passed on as null.
            if(data == null){
                callback.onData(null);
                return;
            }


            //图文消息拆分逻辑
            List<Message> messageList = imageTextMessageManager.splitImageTextMessages(messageFunc.map(data));

            boolean needCompose = ValueUtil.getBoolean(callContext,"needComposeData",false);
            if(!needCompose){
                if (Env.isDebug()){
                    MessageLog.i(TAG,"no needCompose");
                }
                callback.onData(messageFunc.reverseMap(messageList));
                return;
            }
            if (Env.isDebug()){
                MessageLog.i(TAG,"needCompose");
            }
            //组装consumer messageList
            boolean needCallbackFirst = ValueUtil.getBoolean(callContext,"need_report_message_first",true);
            // Incremented before handleMsg so a synchronous inner onComplete cannot reach the
            // count early. Example: one composed batch makes the target 2; the inner completion
            // brings the count to 1, and the outer completion brings it to 2 and fires the caller.
            needOnCompleteCount.incrementAndGet();
            dataCompose.handleMsg( messageList,callContext, needCallbackFirst, new DataCallback<List<Message>>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onData(List<Message> composeMessages) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onData.(Ljava/util/List;)V",new Object[]{this,composeMessages});
                    }else {
                        // A null composed list is dropped without notifying the caller.
                        if(composeMessages == null){
                            return;
                        }
                        callback.onData(messageFunc.reverseMap(composeMessages));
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
                        // Debug builds throw a DataSDKRuntimeException carrying the code, message
                        // and filter data. Release builds log the error and forward it, and no
                        // completion is counted.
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
            // Outer errors skip composing and the completion count, and they reach the caller only
            // if a callback was given.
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
            // Each completion adds one. The caller fires only on the call that makes both counts
            // equal, and only if a callback was given.
            if( realOnCompleteCount.addAndGet(1) == needOnCompleteCount.get() && callback != null){
                callback.onComplete();
            }
        }
    }
}
