/*
 * Passes a list of conversations through an ordered chain of view-map handlers and delivers the
 * resulting lists to the caller's callback. execute loads the handler list once from the global
 * container and keeps it in providers. Without handlers, or with no conversations, the input is
 * passed straight through. Otherwise a ChainScheduler runs a job that seeds an Observable with the
 * input and adds one flatMap stage per handler, so each stage works on what the stage before it
 * emitted. The final subscriber forwards every emitted list to the callback and ends with
 * onComplete.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap;

import android.util.Log;

import com.taobao.message.datasdk.facade.DataSDKRuntimeException;
import com.taobao.message.datasdk.facade.init.MsgSDKNewOpenPointProvider;
import com.taobao.message.kit.chain.AbstractChainExecutor;
import com.taobao.message.kit.chain.INode;
import com.taobao.message.kit.chain.core.Observable;
import com.taobao.message.kit.chain.core.OnSubscribe;
import com.taobao.message.kit.chain.core.Subscriber;
import com.taobao.message.kit.chain.core.functions.Func1;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.tools.support.IdentifierSupport;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.taobao.message.linkmonitor.LinkMonitorManager;

import java.util.List;
import java.util.UUID;

public abstract class AbstractConversationViewMapConfigNode<IN_PARAM,OUT_PARAM> implements INode<IN_PARAM,OUT_PARAM> {

    public IdentifierSupport identifierSupport;
    /**
     * Filled on the first call that finds a registered provider and then reused; it stays null
     * while no provider is registered, so the lookup is repeated on each call until one is found.
     */
    public List<IConversationViewMapOpenPoint> providers = null;

    public AbstractConversationViewMapConfigNode(IdentifierSupport identifierSupport){
        this.identifierSupport = identifierSupport;
        TAG = "NewConversationViewStub"+"_"+identifierSupport.getIdentifier()+"_"+identifierSupport.getType();
    }

    private String TAG;

    /**
     * Results arrive on the scheduler's job, except in the pass-through case, where the callback
     * runs synchronously on the calling thread.
     */
    public void execute(List<Conversation> conversations, boolean needCallbackFirst, DataCallback<List<Conversation>> callback){
        if(providers==null){
            MsgSDKNewOpenPointProvider openPointProvider = GlobalContainer.getInstance().get(MsgSDKNewOpenPointProvider.class,identifierSupport.getIdentifier(),identifierSupport.getType());
            if(openPointProvider!=null) {
                providers = openPointProvider.getConversationViewMapOpenPointProviders();
            }
        }
        // A non-null but empty handler list does not take this shortcut; it runs the chain with no
        // stages, which emits the input unchanged.
        if(providers==null||CollectionUtil.isEmpty(conversations)) {
            callback.onData(conversations);
            callback.onComplete();
            return;
        }
        AbstractChainExecutor.ChainScheduler scheduler = new AbstractChainExecutor.ChainScheduler();
        scheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                // The random prefix lets all log lines of one run be matched even when several
                // runs interleave.
                final String monitorPrefix = UUID.randomUUID().toString()+"_";
                MessageLog.i("BaseRunnable",monitorPrefix+" begin ConversationViewStub("+String.valueOf(conversations));
                // When set, the callback gets the raw input first and later gets the processed
                // lists again through onData.
                if(needCallbackFirst){
                    MessageLog.i("BaseRunnable",monitorPrefix+"needCallbackFirst");
                    callback.onData(conversations);
                }
                // The seed emits the original list exactly once and then completes, which starts
                // the first handler stage.
                Observable<List<Conversation>> observable = Observable.create(new OnSubscribe<List<Conversation>>() {
                    @Override
                    public void call(Subscriber<? super List<Conversation>> subscriber) {
                        //trigger next
                        subscriber.onNext(conversations);
                        subscriber.onCompleted();
                    }
                });
                // Stages follow the order of providers: with [A, B], A receives the input, B
                // receives each list A emits, and the callback receives each list B emits.
                for(final IConversationViewMapOpenPoint inter : providers){
                    observable = observable.flatMap(new Func1<List<Conversation>, Observable<? extends List<Conversation>>>() {
                        @Override
                        public Observable<? extends List<Conversation>> call(final List<Conversation> dataList) {
                            return Observable.create(new OnSubscribe<List<Conversation>>() {
                                @Override
                                public void call(final Subscriber<? super List<Conversation>> subscriber) {
                                    // A true return means the handler owns this stage: it stays
                                    // open until the handler calls onComplete or onError, and
                                    // every onData it sends moves one list to the next stage.
                                    boolean isHandle = inter.handle(dataList, new DataCallback<List<Conversation>>() {
                                        @Override
                                        public void onData(List<Conversation> resultList) {
                                            MessageLog.i("BaseRunnable",monitorPrefix+inter.getClass().getSimpleName()+" onData("+(resultList==null?"null":resultList.size()));
                                            subscriber.onNext(resultList);
                                        }

                                        @Override
                                        public void onComplete() {
                                            MessageLog.i("BaseRunnable",monitorPrefix+inter.getClass().getSimpleName()+" onComplete");
                                            subscriber.onCompleted();
                                        }

                                        @Override
                                        public void onError(String errorCode, String errorMsg, Object object) {
                                            // In debug builds the error ends the chain and reaches
                                            // the final onError. In release builds it is absorbed:
                                            // this stage's input moves on unchanged, so later
                                            // handlers still run.
                                            if(Env.isDebug()){
                                                MessageLog.e("BaseRunnable",errorCode,errorMsg,object);
                                                MessageLog.e("BaseRunnable",monitorPrefix+inter.getClass().getSimpleName()+" onError("+errorCode+","+errorMsg);
                                                subscriber.onError(new DataSDKRuntimeException(errorCode,errorMsg,object));
                                            }else {
                                                MessageLog.e("BaseRunnable","conv.viewStub"+"onError("+errorCode+","+errorMsg+","+object);
                                                subscriber.onNext(dataList);
                                                subscriber.onCompleted();
                                            }
                                            // Reported after either branch, so an error is
                                            // monitored in debug and release builds alike.
                                            LinkMonitorManager.getInstance(identifierSupport.getIdentifier()).reportError(new MonitorErrorInfo(errorCode, errorMsg, object,inter.getClass().getSimpleName(), identifierSupport.getType(), null), "imConversationViewMap");

                                        }
                                    });
                                    // A false return skips the handler; its input list moves on
                                    // unchanged and the stage completes at once.
                                    if(!isHandle) {
                                        MessageLog.i("BaseRunnable",monitorPrefix+inter.getClass().getSimpleName()+" not handle");
                                        subscriber.onNext(dataList);
                                        subscriber.onCompleted();
                                        return;
                                    }
                                }
                            });
                        }
                    });
                }
                // Subscribing is what makes the seed emit and drives the whole chain.
                observable.subscribe(new Subscriber<List<Conversation>>() {
                    @Override
                    public void onCompleted() {
                        MessageLog.i("BaseRunnable",monitorPrefix+" all onCompeleted");
                        callback.onComplete();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The release fallback gives the callback the original conversations, not
                        // anything a handler produced, and then completes.
                        if(Env.isDebug()) {
                            throw new RuntimeException(throwable);
                        }else{
                            MessageLog.e("BaseRunnable","convViewStub"+".onError("+Log.getStackTraceString(throwable));
                            callback.onData(conversations);
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onNext(List<Conversation> resultList) {
                        // This can run more than once per call when a handler emits several lists;
                        // each one reaches the callback.
                        MessageLog.i("BaseRunnable",monitorPrefix+"all onNext("+(resultList==null?"null":resultList.size()));
                        callback.onData(resultList);
                    }
                });
            }
        });
    }
}
