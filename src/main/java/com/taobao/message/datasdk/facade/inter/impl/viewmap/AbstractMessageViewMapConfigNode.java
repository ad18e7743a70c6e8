/*
 * Does the same handler-chain processing for messages, and also hands a shared extension map to
 * every handler. execute loads and caches the handler list, passes empty input or a missing
 * handler list straight through, and picks a scheduler. Messages of the current conversation,
 * judged by the first message, go to ViewMapScheduler; all others go to a new ChainScheduler.
 * realExecute builds the Observable chain with one flatMap stage per handler. Unlike the
 * conversation variant, a handler error never ends the chain in any build; that stage's input
 * moves on unchanged.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap;

import android.util.Log;

import com.taobao.message.datasdk.facade.init.MsgSDKNewOpenPointProvider;
import com.taobao.message.datasdk.facade.util.CurrentConversationUtils;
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
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.taobao.message.linkmonitor.LinkMonitorManager;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class AbstractMessageViewMapConfigNode<IN_PARAM,OUT_PARAM> implements INode<IN_PARAM,OUT_PARAM> {

    /**
     * Cached after the first lookup that finds a provider; it stays null and is looked up again
     * while none is registered.
     */
    private List<IMessageViewMapOpenPoint>  providers;
    public IdentifierSupport identifierSupport;
    /**
     * One field shared by all runs on this node. It is set when realExecute starts and again on
     * every handler onData, so overlapping runs overwrite each other's value.
     */
    public long timeStamp;
    public String TAG;

    public AbstractMessageViewMapConfigNode(IdentifierSupport identifierSupport){
        this.identifierSupport = identifierSupport;
        TAG = "NewMessageViewStub"+"_"+identifierSupport.getIdentifier()+"_"+identifierSupport.getType();
    }

    public void execute(final List<Message> messages, final Map<String,Object> dataExt, final boolean needCallbackFirst, final DataCallback<List<Message>> callback){
        if(this.providers==null){
            MsgSDKNewOpenPointProvider openPointProvider = GlobalContainer.getInstance().get(MsgSDKNewOpenPointProvider.class,identifierSupport.getIdentifier(),identifierSupport.getType());
            if(openPointProvider!=null) {
                providers = openPointProvider.getMessageViewMapOpenPointProviders();
            }
        }
        // The pass-through runs synchronously on the caller's thread: onData with the same list,
        // then onComplete.
        if(this.providers==null
                ||CollectionUtil.isEmpty(messages)) {
            callback.onData(messages);
            callback.onComplete();
            return;
        }
        //是否是当前对话,当前对话交给ViewMapScheduler执行
        if(messages != null && messages.size() > 0 && CurrentConversationUtils.containsConversation(messages.get(0).getConversationCode())) {
            MessageLog.e(TAG, " containsConversation " + messages.get(0).getConversationCode());
            ViewMapScheduler.doAsyncRun(new BaseRunnable() {
                @Override
                public void execute() {
                    MessageLog.e("BaseRunnable", " containsConversation " + messages.get(0).getConversationCode() + " execute");
                    realExecute(messages, dataExt, needCallbackFirst, callback);
                }
            });
        } else {
            AbstractChainExecutor.ChainScheduler scheduler = new AbstractChainExecutor.ChainScheduler();
            scheduler.run(new BaseRunnable() {
                @Override
                public void execute() {
                    realExecute(messages, dataExt, needCallbackFirst, callback);
                }
            });
        }

    }

    /**
     * Expects providers to be loaded already, as execute ensures, because the loop below walks
     * that list directly. Every step before subscribe runs on the calling thread.
     */
    public void realExecute(final List<Message> messages, final Map<String, Object> dataExt, final boolean needCallbackFirst, final DataCallback<List<Message>> callback) {
        final String monitorPrefix = UUID.randomUUID().toString()+"_";
        if(needCallbackFirst){
            MessageLog.e(TAG,monitorPrefix+"needCallbackFirst");
            callback.onData(messages);
        }
        // Records the start of the run; handler onData calls later move it forward.
        timeStamp = System.currentTimeMillis();
        Observable<List<Message>> observable = Observable.create(new OnSubscribe<List<Message>>() {
            @Override
            public void call(Subscriber<? super List<Message>> subscriber) {
                //trigger next
                subscriber.onNext(messages);
                subscriber.onCompleted();
            }
        });
        // Stages follow the order of providers: with [A, B], the callback receives what B emits
        // from what A emitted.
        for(final IMessageViewMapOpenPoint inter : providers){
            observable = observable.flatMap(new Func1<List<Message>, Observable<List<Message>>>() {
                @Override
                public Observable<List<Message>> call(final List<Message> dataList) {
                    return Observable.create(new OnSubscribe<List<Message>>() {
                        @Override
                        public void call(final Subscriber<? super List<Message>> subscriber) {
                            // The same dataExt instance goes to every handler in the chain.
                            boolean isHandle = inter.handle(dataList, dataExt, new DataCallback<List<Message>>() {
                                @Override
                                public void onData(List<Message> resultList) {
                                    MessageLog.e(TAG,monitorPrefix+inter.getClass().getSimpleName()+" onData("+(resultList==null?"null":resultList.size()));
                                    timeStamp = System.currentTimeMillis();
                                    subscriber.onNext(resultList);
                                }

                                @Override
                                public void onComplete() {
                                    MessageLog.e(TAG,monitorPrefix+inter.getClass().getSimpleName()+" onComplete");
                                    subscriber.onCompleted();
                                }

                                // An error is logged, reported, and turned into a pass-through of
                                // this stage's input, so later handlers still run and the chain
                                // still completes.
                                @Override
                                public void onError(String errorCode, String errorMsg, Object object) {
                                    MessageLog.e(TAG,monitorPrefix+inter.getClass().getSimpleName()+"onError("+errorCode+","+errorMsg+","+object);
                                    MessageLog.e(TAG, errorCode,errorMsg, object);
                                    LinkMonitorManager.getInstance(identifierSupport.getIdentifier()).reportError(new MonitorErrorInfo(errorMsg, errorCode, object,inter.getClass().getSimpleName(), identifierSupport.getType(), null), "imMessageViewMap");
                                    subscriber.onNext(dataList);
                                    subscriber.onCompleted();
                                }
                            });
                            // A false return skips this handler; its input moves on unchanged.
                            if(!isHandle) {
                                MessageLog.i(TAG,monitorPrefix+inter.getClass().getSimpleName()+"not handle");
                                subscriber.onNext(dataList);
                                subscriber.onCompleted();
                                return;
                            }
                        }
                    });
                }
            });
        }
        observable.subscribe(new Subscriber<List<Message>>() {
            @Override
            public void onCompleted() {
                MessageLog.i(TAG,monitorPrefix+"all onCompleted");
                callback.onComplete();
            }

            // Handler errors never reach here. Only failures thrown elsewhere in the chain do:
            // debug builds rethrow, and release builds fall back to the original messages.
            @Override
            public void onError(Throwable throwable) {
                if(Env.isDebug()) {
                    throw new RuntimeException(throwable);
                }else{
                    MessageLog.e(TAG,"messageViewStub"+".onError("+Log.getStackTraceString(throwable));
                    callback.onData(messages);
                    callback.onComplete();
                }
            }

            @Override
            public void onNext(List<Message> resultList) {
                // This can fire several times when a handler emits more than one list; each one is
                // forwarded.
                MessageLog.i(TAG,monitorPrefix+"all onNext("+(resultList==null?"null":resultList.size()));
                callback.onData(resultList);
            }
        });
    }
}
