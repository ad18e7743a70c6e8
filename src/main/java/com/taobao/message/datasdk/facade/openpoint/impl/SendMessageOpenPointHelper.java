/*
 * Runs the send-message extension points registered for an identifier and channel type, once
 * before and once after a message is sent. Before sending, the points are chained on a background
 * scheduler so that each one receives the list produced by the one before it. The final list,
 * together with the untouched extInfo, then goes to the caller's callback. After sending, each
 * point's after hook is called in turn on a background scheduler, and failures are logged in
 * release builds.
 */
package com.taobao.message.datasdk.facade.openpoint.impl;

import android.util.Log;

import com.taobao.message.datasdk.facade.openpoint.DataOpenPointManager;
import com.taobao.message.datasdk.facade.openpoint.IBaseSdkPoint;
import com.taobao.message.datasdk.facade.openpoint.IMsgSendBeforeCallback;
import com.taobao.message.datasdk.facade.openpoint.ISendMessageOpenSdkPoint;
import com.taobao.message.datasdk.facade.openpoint.OpenPointCallBack;
import com.taobao.message.kit.chain.AbstractChainExecutor;
import com.taobao.message.kit.chain.core.Observable;
import com.taobao.message.kit.chain.core.OnSubscribe;
import com.taobao.message.kit.chain.core.Subscriber;
import com.taobao.message.kit.chain.core.functions.Func1;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;

import java.util.List;
import java.util.Map;

public class SendMessageOpenPointHelper {
    private static final String TAG = "SendMessageOpenPointHelper";

    /**
     * 发送消息前处理
     * @param identifier identifier
     * @param channelType channelType
     * @param messageModelList 消息体
     * @param extInfo extInfo
     * @param callback callback
     */
    public static void dealSendMessageBeforeAction(final String identifier, final String channelType, final List<SendMessageModel> messageModelList, final Map<String,Object> extInfo, final IMsgSendBeforeCallback callback){
        // A null result means no points are registered. In that case the callback runs at once, on
        // the calling thread, with the original list. An empty list still takes the asynchronous
        // path: the chain is just the seed, so the callback gets the original list from a
        // background thread.
        final List<IBaseSdkPoint> pointList = DataOpenPointManager.getInstance().getOpenPointInstance(identifier, channelType, ISendMessageOpenSdkPoint.class);
        if(pointList == null){
            callback.callback(messageModelList,extInfo);
            return;
        }


        //放入异步线程执行
        new AbstractChainExecutor.ChainScheduler().run(new BaseRunnable() {
            @Override
            public void execute() {
                // Seeds the chain: it emits the caller's list once and completes, so the first
                // point receives the original messages.
                Observable<List<SendMessageModel>> base = Observable.create(new OnSubscribe<List<SendMessageModel>>() {
                    @Override
                    public void call(Subscriber<? super List<SendMessageModel>> subscriber) {
                        subscriber.onNext(messageModelList);
                        subscriber.onCompleted();
                    }
                });

                // Each point wraps the previous observable with flatMap, so points run in list
                // order and each one's output feeds the next. For example, with points A then B,
                // list L goes into A, A yields L1, and B receives L1.
                for(final IBaseSdkPoint sendMessageOpenSdkPoint:pointList){
                   base = base.flatMap(new Func1<List<SendMessageModel>, Observable<? extends List<SendMessageModel>>>() {
                       @Override
                       public Observable<? extends List<SendMessageModel>> call(final List<SendMessageModel> sendMessageModelList) {
                           return Observable.create(new OnSubscribe<List<SendMessageModel>>() {
                               @Override
                               public void call(final Subscriber<? super List<SendMessageModel>> subscriber) {
                                  // Returning true means the point has taken over. It must call
                                  // onCallBackData later to pass on its possibly changed list, and
                                  // the chain waits until it does.
                                  boolean result = ((ISendMessageOpenSdkPoint) sendMessageOpenSdkPoint).onMsgSendBefore(sendMessageModelList, new OpenPointCallBack<List<SendMessageModel>>() {
                                       @Override
                                       public void onCallBackData(List<SendMessageModel> sendMessageModelList) {
                                           subscriber.onNext(sendMessageModelList);
                                           subscriber.onCompleted();
                                       }
                                   });

                                  // Returning false means the point did not take over, so its
                                  // input list is passed on unchanged to the next point.
                                  if(!result){
                                      subscriber.onNext(sendMessageModelList);
                                      subscriber.onCompleted();
                                  }
                               }
                           });
                       }
                   });
                }

               base.subscribe(new Subscriber<List<SendMessageModel>>() {
                   private List<SendMessageModel> resultList = messageModelList;

                   @Override
                   public void onCompleted() {
                       MessageLog.i(TAG, "openPoint  all onCompeleted");
                       // The callback gets the list emitted by the last point, which onNext below
                       // keeps.
                       callback.callback(resultList,extInfo);
                   }

                   @Override
                   public void onError(Throwable e) {
                       // In debug builds an error in the chain is rethrown so it surfaces. In
                       // release builds it is logged and the send goes ahead.
                       if (Env.isDebug()) {
                           throw new RuntimeException(e);
                       }
                       MessageLog.e(TAG, "openPoint.onError(" + Log.getStackTraceString(e));
                       // Falls back to the caller's original list, so any changes made by points
                       // earlier in the chain are dropped.
                       callback.callback(messageModelList,extInfo);
                   }

                   @Override
                   public void onNext(List<SendMessageModel> o) {
                       resultList = o;
                   }
               });


            }
        });






    }

    /**
     * 发送消息后处理
     * @param identifier identifier
     * @param channelType channelType
     * @param messageModelList 消息体
     */
    public static void dealSendMessageAfterAction(final String identifier, final String channelType, final List<SendMessageProgress> messageModelList){
        // With no registered points there is nothing to notify, and nothing is scheduled.
        final List<IBaseSdkPoint> pointList = DataOpenPointManager.getInstance().getOpenPointInstance(identifier, channelType, ISendMessageOpenSdkPoint.class);
        if(pointList == null){
            return;
        }

        //放入异步线程执行
        new AbstractChainExecutor.ChainScheduler().run(new BaseRunnable() {
            @Override
            public void execute() {
                // All points run one after another inside a single background task, each with a
                // null second argument. The per-point try/catch lets the remaining points still
                // run when one fails in a release build; in debug builds the rethrow ends the
                // loop.
                for(final IBaseSdkPoint sendMessageOpenSdkPoint:pointList){
                    try {
                        ((ISendMessageOpenSdkPoint)sendMessageOpenSdkPoint).onMsgSendAfter(messageModelList,null);
                    }catch (Throwable e){
                        if (Env.isDebug()) {
                            throw new RuntimeException(e);
                        }
                        MessageLog.e(TAG, "error is " + Log.getStackTraceString(e));
                    }

                }
            }
        });
    }
}
