/*
 * Builds the list of category models for one subtree of message tree "1" and applies user
 * operations to the nodes in it. refresh lists the child nodes of a tag through TreeOpFacade and
 * turns each node into a CategoryModel with tran2Model. For any section-type node it also loads
 * that node's children into a per-section NodeDataProvider, then pushes the whole result as a
 * full-update SectionEvent into the Pipe that modelPipe exposes; later full-change events for the
 * tag repeat that fetch. remove, setRead, pin, follow and remind each send one custom task for the
 * model's node, and exit leaves a group through the data SDK, while getModelData and getUnreadNum
 * give per-node streams that start with a fetch and go on with node-change events. Each method
 * body here, other than the SectionEvent constructors, first checks the static $ipChange field
 * and, when it is set, hands the call and its arguments to ipc$dispatch and returns that result
 * instead of running its own code.
 */
package com.taobao.message.chat.component.category;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.category.model.CategoryModel;
import com.taobao.message.chat.util.DynamicTimeSampleTransformer;
import com.taobao.message.chat.util.ObjectUtil;
import com.taobao.message.chat.util.QuickHandlerScheduler;
import com.taobao.message.container.common.custom.appfrm.ListChangedEvent;
import com.taobao.message.container.common.custom.appfrm.Pipe;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.support.conversation.task.FollowData;
import com.taobao.message.support.conversation.task.ReadData;
import com.taobao.message.support.conversation.task.RemindData;
import com.taobao.message.support.conversation.task.StickData;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.event.TreeEvent;
import com.taobao.message.tree.facade.NodeDataProvider;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.facade.TreeOpFacadeInterface;
import com.taobao.message.tree.task.BaseTreeData;
import com.taobao.message.tree.task.Task;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One instance holds the set of listened tags, the section providers and the output pipe, so
 * refresh, the operations and release are meant to be called on the same object.
 */
public class ModelCategory implements IModelCategory,IOpCategory {

    private static final String TAG = "ModelCategory";
    public static volatile transient IpChange $ipChange;
    public static final String TREE_ID = "1";
    /**
     * Section child models keyed by section node id only; the identifier given to getProvider is
     * used just when a provider is first created, so two identifiers that share a node id share
     * one provider.
     */
    private Map<String,NodeDataProvider<CategoryModel>> mProviders = new ConcurrentHashMap<>(4);
    /**
     * Tags whose full-change event stream is already subscribed; refresh checks it so each tag
     * gets at most one such subscription per instance, and entries are not removed anywhere in
     * this class.
     */
    private Map<String,Boolean> mListen2Event = new ConcurrentHashMap<>(2);
    /**
     * Sink for every SectionEvent produced by refresh; subscribeWith takes it as the Observer, and
     * modelPipe exposes its observable side.
     */
    private Pipe<SectionEvent> mPipe = new Pipe<>();
    /**
     * Holds the subscriptions of the node operations so release can cancel them; RxJava disposes
     * anything added to a CompositeDisposable after it has been disposed, so an operation called
     * after release is cancelled at once.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Delivers fetch results and operation callbacks on the Android main thread, where the toasts
     * and the provider updates in fetchFullContentModels run.
     */
    private QuickHandlerScheduler mMainScheduler = new QuickHandlerScheduler(new Handler(Looper.getMainLooper()));
    /**
     * Window passed to DynamicTimeSampleTransformer for full-change events; as a mutable static, a
     * new value affects only subscriptions that refresh creates afterwards.
     */
    public static long sTimeSpan = 300;
    public static long sRebaseTimeSpan = 1500;
    /**
     * Text shown by toast when remove, the single-model setRead, pin, follow or remind fails.
     */
    private static final String FAIL_MSG = "操作失败，请重试";

    /**
     * Gives the stream that refresh feeds; nothing is emitted on it until refresh has been called
     * for some tag.
     */
    @Override
    public Observable<SectionEvent> modelPipe() {
        if($ipChange != null &&  $ipChange instanceof IpChange){
            return (Observable<SectionEvent>) $ipChange.ipc$dispatch("modelPipe.()Lio/reactivex/Observable;",new Object[]{this});
        }else {
            return mPipe.getObservable();
        }
    }

    /**
     * Runs an immediate full fetch for the tag on every call, and on the first call for a tag also
     * subscribes to its full-change events so each later change starts another full fetch. Both
     * feeds end in mPipe, so a modelPipe subscriber sees one full SectionEvent per fetch. Example:
     * refresh twice with tag "a" sets up one event listener and two direct fetches; a call with
     * tag "b" then adds a second listener.
     */
    @SuppressLint("CheckResult")
    @Override
    public void refresh(final String identifier, final String tag) {
        if($ipChange != null &&  $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("refresh.(Ljava/lang/String;Ljava/lang/String;)V",new Object[]{this,identifier,tag});
        }else {
            DataRecevieStateTracer stateTracer = GlobalContainer.getInstance().get(DataRecevieStateTracer.class);
            final TreeOpFacadeInterface facade = TreeOpFacade.identifier(identifier);
            // mListen2Event only ever stores true, so a null lookup means this tag has no listener
            // yet.
            Boolean listener = mListen2Event.get(tag);
            if (listener == null) {
                mListen2Event.put(tag, true);

                // event type 2: full change of the subtree
                facade.eventBus(TREE_ID, tag, 2)
                        .compose(new DynamicTimeSampleTransformer<TreeEvent>(sTimeSpan))
                        .flatMap(new Function<TreeEvent, ObservableSource<SectionEvent>>() {
                            // flatMap starts a new fetchFullModels for each event that passes the
                            // transformer, and overlapping fetches merge their results into mPipe
                            // in the order they finish.
                            @Override
                            public ObservableSource<SectionEvent> apply(TreeEvent treeEvent) throws Exception {
                                if($ipChange != null &&  $ipChange instanceof IpChange){
                                    return (ObservableSource<SectionEvent>) $ipChange.ipc$dispatch("apply.(Ljava/lang/Object;)Lio/reactivex/ObservableSource;",new Object[]{this,treeEvent});
                                }else {
                                    return fetchFullModels(identifier, facade, tag);
                                }
                            }
                        })
                        .subscribeWith(mPipe);
            }

            // This fetch does not depend on the listener, so the caller gets current data even
            // when no change event ever arrives.
            fetchFullModels(identifier, facade, tag)
                    .subscribeWith(mPipe);
        }
    }

    /**
     * Sends custom task 10002 with the model's node id. A model whose context is not a
     * ContentNode, or whose node id is null or empty, is skipped without any feedback. A
     * successful result does nothing further here; a failure shows FAIL_MSG.
     */
    @Override
    public void remove(String identifier, CategoryModel model) {
        if($ipChange != null &&  $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("remove.(Ljava/lang/String;Lcom/taobao/message/chat/component/category/model/CategoryModel;)V",new Object[]{this,identifier,model});
        }else {
            if(model.context instanceof ContentNode){
                final String tag = ((ContentNode) model.context).getNodeId();
                if(!TextUtils.isEmpty(tag)){
                    // The subscription is kept in mDisposables so release can cancel a task that
                    // is still pending.
                    mDisposables.add(TreeOpFacade.identifier(identifier)
                            .customTask(new Task<>(10002,new BaseTreeData(TREE_ID,tag)))
                            .observeOn(mMainScheduler)
                            .subscribe(new Consumer<Object>() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    if($ipChange != null &&  $ipChange instanceof IpChange){
                                        $ipChange.ipc$dispatch("accept.(Ljava/lang/Object;)V",new Object[]{this,o});
                                    }
                                }
                            }, new Consumer<Object>() {
                                // This error consumer runs on mMainScheduler because of the
                                // observeOn above, which is what lets it show a Toast.
                                @Override
                                public void accept(Object o) throws Exception {
                                    if($ipChange != null &&  $ipChange instanceof IpChange){
                                        $ipChange.ipc$dispatch("accept.(Ljava/lang/Object;)V",new Object[]{this,o});
                                    }else {
                                        toast(FAIL_MSG);
                                    }
                                }
                            }));
                }
            }
        }
    }

    /**
     * Sends one read task per model that has a ContentNode context with a non-empty node id,
     * skipping the others; an empty list sends nothing. Unlike the single-model overload it has no
     * observeOn and reports a failure only through a MessageLog error carrying the node id, never
     * through a toast.
     */
    @Override
    public void setRead(final String identifier, List<CategoryModel> models) {
        if($ipChange != null &&  $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("setRead.(Ljava/lang/String;Ljava/util/List;)V",new Object[]{this,identifier,models});
        }else {
            for(final CategoryModel model : models){
                if(model.context instanceof ContentNode){
                    final String tag = ((ContentNode) model.context).getNodeId();
                    if(!TextUtils.isEmpty(tag)){
                        mDisposables.add(TreeOpFacade.identifier(identifier)
                                .customTask(new Task<>(10001,new ReadData(TREE_ID,tag)))
                                .subscribe(new Consumer<Object>() {
                                    @Override
                                    public void accept(Object o) throws Exception {
                                        if($ipChange != null &&  $ipChange instanceof IpChange){
                                            $ipChange.ipc$dispatch("accept.(Ljava/lang/Object;)V",new Object[]{this,o});
                                        }
                                    }
                                }, new Consumer<Object>() {
                                    // tag is captured separately on each pass of the loop, so each
                                    // log line names the node whose task failed.
                                    @Override
                                    public void accept(Object o) throws Exception {
                                        if($ipChange != null &&  $ipChange instanceof IpChange){
                                            $ipChange.ipc$dispatch("accept.(Ljava/lang/Object;)V",new Object[]{this,o});
                                        }else {
                                            MessageLog.e(TAG, "setRead failed", tag);
                                        }
                                    }
                                }));
                    }
                }
            }
        }
    }

    /**
     * Sends the same read task as the list overload for a single model, but results arrive on the
     * main thread and a failure shows FAIL_MSG.
     */
    @Override
    public void setRead(final String identifier, CategoryModel model) {
        if($ipChange != null &&  $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("setRead.(Ljava/lang/String;Lcom/taobao/message/chat/component/category/model/CategoryModel;)V",new Object[]{this,identifier,model});
        }else {
            if(model.context instanceof ContentNode){
                final String tag = ((ContentNode) model.context).getNodeId();
                if(!TextUtils.isEmpty(tag)){
                    mDisposables.add(TreeOpFacade.identifier(identifier)
                            .customTask(new Task<>(10001,new ReadData(TREE_ID,tag)))
                            .observeOn(mMainScheduler)
                            .subscribe(new Consumer<Object>() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    if($ipChange != null &&  $ipChange instanceof IpChange){
                                        $ipChange.ipc$dispatch("accept.(Ljava/lang/Object;)V",new Object[]{this,o});
                                    }
                                }
                            }, new Consumer<Object>() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    if($ipChange != null &&  $ipChange instanceof IpChange){
                                        $ipChange.ipc$dispatch("accept.(Ljava/lang/Object;)V",new Object[]{this,o});
                                    }else {
                                        toast(FAIL_MSG);
                                    }
                                }
                            }));
                }
            }
        }
    }

    /**
     * Sends task 10004 with StickData carrying isPin, so this one method both sets and clears the
     * pin state; skipping and failure feedback follow the same rules as remove.
     */
    @Override
    public void pin(String identifier, CategoryModel model,boolean isPin) {
        if($ipChange != null &&  $ipChange instanceof IpChange){
            // isPin is boxed so it can travel in the Object array passed to ipc$dispatch.
            $ipChange.ipc$dispatch("pin.(Ljava/lang/String;Lcom/taobao/message/chat/component/category/model/CategoryModel;Z)V",new Object[]{this,identifier,model,new Boolean(isPin)});
        }else {
            if(model.context instanceof ContentNode){
                final String tag = ((ContentNode) model.context).getNodeId();
                if(!TextUtils.isEmpty(tag)){
                    mDisposables.add(TreeOpFacade.identifier(identifier)
                            .customTask(new Task<>(10004,new StickData(TREE_ID,tag,isPin)))
                            .observeOn(mMainScheduler)
                            .subscribe(new Consumer<Object>() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    if($ipChange != null &&  $ipChange instanceof IpChange){
                                        $ipChange.ipc$dispatch("accept.(Ljava/lang/Object;)V",new Object[]{this,o});
                                    }
                                }
                            }, new Consumer<Object>() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    if($ipChange != null &&  $ipChange instanceof IpChange){
                                        $ipChange.ipc$dispatch("accept.(Ljava/lang/Object;)V",new Object[]{this,o});
                                    }else {
                                        toast(FAIL_MSG);
                                    }
                                }
                            }));
                }
            }
        }
    }

    /**
     * Sends task 10005 with FollowData carrying the follow flag for the model's node. If the
     * context is not a ContentNode or the node id is empty, nothing is sent; a failure shows
     * FAIL_MSG on the main thread.
     */
    public void follow(String identifier, CategoryModel model,boolean follow) {
        if($ipChange != null &&  $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("follow.(Ljava/lang/String;Lcom/taobao/message/chat/component/category/model/CategoryModel;Z)V",new Object[]{this,identifier,model,new Boolean(follow)});
        }else {
            if(model.context instanceof ContentNode){
                final String tag = ((ContentNode) model.context).getNodeId();
                if(!TextUtils.isEmpty(tag)){
                    mDisposables.add(TreeOpFacade.identifier(identifier)
                            .customTask(new Task<>(10005,new FollowData(TREE_ID,tag,follow)))
                            .observeOn(mMainScheduler)
                            .subscribe(new Consumer<Object>() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    if($ipChange != null &&  $ipChange instanceof IpChange){
                                        $ipChange.ipc$dispatch("accept.(Ljava/lang/Object;)V",new Object[]{this,o});
                                    }
                                }
                            }, new Consumer<Object>() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    if($ipChange != null &&  $ipChange instanceof IpChange){
                                        $ipChange.ipc$dispatch("accept.(Ljava/lang/Object;)V",new Object[]{this,o});
                                    }else {
                                        toast(FAIL_MSG);
                                    }
                                }
                            }));
                }
            }
        }
    }

    /**
     * Passes the int remind value into RemindData unchanged; no range check is done here, so what
     * the value means is left to the task that handles it.
     */
    @Override
    public void remind(String identifier, CategoryModel model, int remind) {
        if($ipChange != null &&  $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("remind.(Ljava/lang/String;Lcom/taobao/message/chat/component/category/model/CategoryModel;I)V",new Object[]{this,identifier,model,new Integer(remind)});
        }else {
            if(model.context instanceof ContentNode){
                final String tag = ((ContentNode) model.context).getNodeId();
                if(!TextUtils.isEmpty(tag)){
                    mDisposables.add(TreeOpFacade.identifier(identifier)
                            .customTask(new Task<>(10006,new RemindData(TREE_ID,tag,remind)))
                            .observeOn(mMainScheduler)
                            .subscribe(new Consumer<Object>() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    if($ipChange != null &&  $ipChange instanceof IpChange){
                                        $ipChange.ipc$dispatch("accept.(Ljava/lang/Object;)V",new Object[]{this,o});
                                    }
                                }
                            }, new Consumer<Object>() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    if($ipChange != null &&  $ipChange instanceof IpChange){
                                        $ipChange.ipc$dispatch("accept.(Ljava/lang/Object;)V",new Object[]{this,o});
                                    }else {
                                        toast(FAIL_MSG);
                                    }
                                }
                            }));
                }
            }
        }
    }

    /**
     * Leaves the group behind a conversation node. Only a non-null model whose content node wraps
     * a Conversation is handled, and the data SDK facade is looked up by identifier together with
     * the conversation's channel type; if no facade is registered for that pair, nothing happens.
     */
    public void exit(String identifier, CategoryModel model) {
        if($ipChange != null &&  $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("exit.(Ljava/lang/String;Lcom/taobao/message/chat/component/category/model/CategoryModel;)V",new Object[]{this,identifier,model});
        }else {
            // getContentNode must return a non-null node here, because getObject is called on it
            // directly.
            if(model != null && (model.getContentNode().getObject() instanceof Conversation)){
                String ct = ((Conversation) model.getContentNode().getObject()).getChannelType();
                Target t = ((Conversation) model.getContentNode().getObject()).getConversationIdentifier().getTarget();
                IDataSDKServiceFacade dataSdkFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,identifier,ct);
                if(dataSdkFacade != null){
                    // The callback takes no action of its own, so neither success nor an error
                    // from this method reaches the user.
                    dataSdkFacade.getGroupMemberService().exitFromGroup(t, new DataCallback<Boolean>() {
                        @Override
                        public void onData(Boolean aBoolean) {
                            if($ipChange != null &&  $ipChange instanceof IpChange){
                                $ipChange.ipc$dispatch("onData.(Ljava/lang/Boolean;)V",new Object[]{this,aBoolean});
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg, Object data) {
                            if($ipChange != null &&  $ipChange instanceof IpChange){
                                $ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V",new Object[]{this,errorCode,errorMsg,data});
                            }
                        }

                        @Override
                        public void onComplete() {
                            if($ipChange != null &&  $ipChange instanceof IpChange){
                                $ipChange.ipc$dispatch("onComplete.()V",new Object[]{this});
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Emits the node's view map from a one-off fetch first, then one map per node-change event for
     * the tag. An event with a null or empty node list yields an empty HashMap rather than no
     * item, so each event produces exactly one emission.
     */
    public Observable<Map<String,Object>> getModelData(String identifier,String tag){
        if($ipChange != null &&  $ipChange instanceof IpChange){
            return (Observable<Map<String,Object>>) $ipChange.ipc$dispatch("getModelData.(Ljava/lang/String;Ljava/lang/String;)Lio/reactivex/Observable;",new Object[]{this,identifier,tag});
        }else {
            TreeOpFacadeInterface facade = TreeOpFacade.identifier(identifier);
            // event type 1: node change
            return facade.eventBus(TREE_ID, tag, 1)
                    .map(new Function<TreeEvent, Map<String,Object>>() {
                        @Override
                        public Map<String,Object> apply(TreeEvent treeEvent) throws Exception {
                            if($ipChange != null &&  $ipChange instanceof IpChange){
                                return (Map<String,Object>) $ipChange.ipc$dispatch("apply.(Ljava/lang/Object;)Ljava/lang/Object;",new Object[]{this,treeEvent});
                            }else {
                                List<ContentNode> nodeList = treeEvent.getNodeList();
                                // Only the first node of the event is read; any further nodes in
                                // the list are ignored.
                                if(nodeList != null && nodeList.size() > 0 ){
                                    return nodeList.get(0).getViewMap();
                                }else {
                                    return new HashMap<>();
                                }
                            }
                        }
                    })
                    .startWith(facade.fetch(TREE_ID,tag).map(new Function<ContentNode, Map<String,Object>>() {
                        // With startWith, RxJava subscribes to the event bus only after this fetch
                        // completes, so the fetched map always comes first.
                        @Override
                        public Map<String,Object> apply(ContentNode contentNode) throws Exception {
                            if($ipChange != null &&  $ipChange instanceof IpChange){
                                return (Map<String,Object>) $ipChange.ipc$dispatch("apply.(Ljava/lang/Object;)Ljava/lang/Object;",new Object[]{this,contentNode});
                            }else {
                                return contentNode.getViewMap();
                            }
                        }
                    }));
        }
    }

    /**
     * Same shape as getModelData, but each view map is reduced to a badge count by
     * processContentNum; an event without nodes gives 0.
     */
    public Observable<Integer> getUnreadNum(String identifier,String tag){
        if($ipChange != null &&  $ipChange instanceof IpChange){
            return (Observable<Integer>) $ipChange.ipc$dispatch("getUnreadNum.(Ljava/lang/String;Ljava/lang/String;)Lio/reactivex/Observable;",new Object[]{this,identifier,tag});
        }else {
            TreeOpFacadeInterface facade = TreeOpFacade.identifier(identifier);
            return facade.eventBus(TREE_ID, tag, 1)
                    .map(new Function<TreeEvent, Integer>() {
                        @Override
                        public Integer apply(TreeEvent treeEvent) throws Exception {
                            if($ipChange != null &&  $ipChange instanceof IpChange){
                                return (Integer) $ipChange.ipc$dispatch("apply.(Ljava/lang/Object;)Ljava/lang/Object;",new Object[]{this,treeEvent});
                            }else {
                                List<ContentNode> nodeList = treeEvent.getNodeList();
                                if(nodeList != null && nodeList.size() > 0 ){
                                    Map<String,Object> map = nodeList.get(0).getViewMap();
                                    return processContentNum(map);
                                }else {
                                    return 0;
                                }
                            }
                        }
                    })
                    .startWith(facade.fetch(TREE_ID,tag).map(new Function<ContentNode, Integer>() {
                        @Override
                        public Integer apply(ContentNode contentNode) throws Exception {
                            if($ipChange != null &&  $ipChange instanceof IpChange){
                                return (Integer) $ipChange.ipc$dispatch("apply.(Ljava/lang/Object;)Ljava/lang/Object;",new Object[]{this,contentNode});
                            }else {
                                Map<String,Object> map = contentNode.getViewMap();
                                return processContentNum(map);
                            }
                        }
                    }));
        }
    }

    /**
     * Turns a view map into a badge count. When view.tipType is 0, view.tipNumber is returned as
     * is; otherwise any positive number becomes -1 and anything else 0. Examples: tipType 0 with
     * tipNumber 7 gives 7; tipType 1 with tipNumber 7 gives -1; tipType 1 with tipNumber 0 gives
     * 0. map must be non-null because get is called on it directly.
     */
    public static int processContentNum(Map<String,Object> map){
        if($ipChange != null &&  $ipChange instanceof IpChange){
            return ((Number) $ipChange.ipc$dispatch("processContentNum.(Ljava/util/Map;)I",new Object[]{map})).intValue();
        }else {
            int num = ObjectUtil.toInt(map.get("view.tipNumber"));
            int dotLight = ObjectUtil.toInt(map.get("view.tipType"));
            // The local constant names tipType 0 as the text unread style, the only style that
            // returns the number itself.
            int UNREAD_STYLE_TEXT = 0;
            if (dotLight == UNREAD_STYLE_TEXT) {
                return num;
            }else {
                if (num > 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * Maps each node to a CategoryModel, keeping their order, and starts a load of the children of
     * every model whose component is component.message.category.section. Observable.zip waits for
     * the first emission of every section load plus the list itself, then returns allModels. The
     * zipped values are ignored because each section load stores its children in the parent's
     * categoryModels as a side effect. Example: nodes A, S, B with S a section give more =
     * [load(S), just([A,S,B])], and the one emitted list is [A,S,B] with S.categoryModels filled.
     */
    public Observable<List<CategoryModel>> convert(final List<ContentNode> allNodeList, final String identifier, final TreeOpFacadeInterface facade, final String treeId) {
        if($ipChange != null &&  $ipChange instanceof IpChange){
            return (Observable<List<CategoryModel>>) $ipChange.ipc$dispatch("convert.(Ljava/util/List;Ljava/lang/String;Lcom/taobao/message/tree/facade/TreeOpFacadeInterface;Ljava/lang/String;)Lio/reactivex/Observable;",new Object[]{this,allNodeList,identifier,facade,treeId});
        }else {
            final List<CategoryModel> allModels = new ArrayList<>();
            final List<Observable<List<CategoryModel>>> more = new ArrayList<>();
            // allNodeList must be non-null; an empty list still yields one empty model list
            // through the just source below.
            for(ContentNode node : allNodeList){

                CategoryModel model = tran2Model(node);
                if(model != null){
                    model.context = node;
                    allModels.add(model);
                    if("component.message.category.section".equals(model.component)){
                        more.add(processSectionContent(identifier,model,node,facade,treeId));
                    }
                }
            }
            // The list itself is added last so zip has a source even when there are no sections.
            // Observable.just emits once, so convert emits at most one list, and none if a section
            // load completes without an item.
            more.add(Observable.just(allModels));

            return Observable.zip(more, new Function<Object[], List<CategoryModel>>() {
                @Override
                public List<CategoryModel> apply(Object[] objects)  {
                    if($ipChange != null &&  $ipChange instanceof IpChange){
                        return (List<CategoryModel>) $ipChange.ipc$dispatch("apply.(Ljava/lang/Object;)Ljava/lang/Object;",new Object[]{this,objects});
                    }else {
                        return allModels;
                    }
                }
            });
        }

    }

    /**
     * Loads the children of one section node; treeId is accepted, but the load is keyed by the
     * node's own id.
     */
    @SuppressLint("CheckResult")
    private Observable<List<CategoryModel>> processSectionContent(final String identifier,final CategoryModel parentModel,final ContentNode node, final TreeOpFacadeInterface facade, final String treeId){
        if($ipChange != null &&  $ipChange instanceof IpChange){
            return (Observable<List<CategoryModel>>) $ipChange.ipc$dispatch("processSectionContent.(Ljava/lang/String;Lcom/taobao/message/chat/component/category/model/CategoryModel;Lcom/taobao/message/tree/core/model/ContentNode;Lcom/taobao/message/tree/facade/TreeOpFacadeInterface;Ljava/lang/String;)Lio/reactivex/Observable;",new Object[]{this,identifier,parentModel,node,facade,treeId});
        }else {
            return fetchFullContentModels(identifier, parentModel, node, facade);
        }
    }

    /**
     * Lists the tag's child nodes, converts them through convert with tag as its treeId, and on
     * the main thread wraps each result in a SectionEvent of change type 2 that starts at position
     * 0 and covers the whole list. Example: five converted models give SectionEvent(list, 2, 0, 5)
     * with section -1.
     */
    private Observable<SectionEvent> fetchFullModels(final String identifier, final TreeOpFacadeInterface facade, final String tag){
        if($ipChange != null &&  $ipChange instanceof IpChange){
            return (Observable<SectionEvent>) $ipChange.ipc$dispatch("fetchFullModels.(Ljava/lang/String;Lcom/taobao/message/tree/facade/TreeOpFacadeInterface;Ljava/lang/String;)Lio/reactivex/Observable;",new Object[]{this,identifier,facade,tag});
        }else {
            return facade.list(TREE_ID, tag)
                    .flatMap(new Function<List<ContentNode>, ObservableSource<List<CategoryModel>>>() {
                        @Override
                        public ObservableSource<List<CategoryModel>> apply(List<ContentNode> nodeList) throws Exception {
                            if($ipChange != null &&  $ipChange instanceof IpChange){
                                return (ObservableSource<List<CategoryModel>>) $ipChange.ipc$dispatch("apply.(Ljava/lang/Object;)Lio/reactivex/ObservableSource;",new Object[]{this,nodeList});
                            }else {
                                return convert(nodeList, identifier, facade, tag);
                            }
                        }
                    })
                    .observeOn(mMainScheduler)
                    .map(new Function<List<CategoryModel>, SectionEvent>() {
                        @Override
                        public SectionEvent apply(List<CategoryModel> list) throws Exception {
                            if($ipChange != null &&  $ipChange instanceof IpChange){
                                return (SectionEvent) $ipChange.ipc$dispatch("apply.(Ljava/lang/Object;)Ljava/lang/Object;",new Object[]{this,list});
                            }else {
                                // change type 2: full update
                                return new SectionEvent(list,2,0,list.size());
                            }
                        }
                    });
        }
    }

    /**
     * Wrapping the model in Observable.just and flatMap delays facade.list until subscription,
     * that is until convert's zip subscribes. The map runs on the main thread: it clears the
     * section's provider, refills it with FetchTypeOld from the freshly listed children, and
     * points model.categoryModels at the provider's list, which is also the returned value.
     */
    private Observable<List<CategoryModel>> fetchFullContentModels(final String identifier,final CategoryModel model,final ContentNode node,final TreeOpFacadeInterface facade){
        if($ipChange != null &&  $ipChange instanceof IpChange){
            return (Observable<List<CategoryModel>>) $ipChange.ipc$dispatch("fetchFullContentModels.(Ljava/lang/String;Lcom/taobao/message/chat/component/category/model/CategoryModel;Lcom/taobao/message/tree/core/model/ContentNode;Lcom/taobao/message/tree/facade/TreeOpFacadeInterface;)Lio/reactivex/Observable;",new Object[]{this,identifier,model,node,facade});
        }else {
            return Observable.just(model)
                    .flatMap(new Function<CategoryModel, ObservableSource<List<CategoryModel>>>() {
                        @Override
                        public ObservableSource<List<CategoryModel>> apply(CategoryModel categoryModel) throws Exception {
                            if($ipChange != null &&  $ipChange instanceof IpChange){
                                return (ObservableSource<List<CategoryModel>>) $ipChange.ipc$dispatch("apply.(Ljava/lang/Object;)Lio/reactivex/ObservableSource;",new Object[]{this,categoryModel});
                            }else {
                                return facade.list(TREE_ID,node.getNodeId())
                                        .observeOn(mMainScheduler)
                                        .map(new Function<List<ContentNode>, List<CategoryModel>>() {
                                            @Override
                                            public List<CategoryModel> apply(List<ContentNode> list) throws Exception {
                                                if($ipChange != null &&  $ipChange instanceof IpChange){
                                                    return (List<CategoryModel>) $ipChange.ipc$dispatch("apply.(Ljava/lang/Object;)Ljava/lang/Object;",new Object[]{this,list});
                                                }else {
                                                    NodeDataProvider<CategoryModel> provider = getProvider(identifier,node.getNodeId());
                                                    // Clearing first keeps a repeated refresh from
                                                    // adding the same children a second time to the
                                                    // cached provider.
                                                    provider.clearData();
                                                    provider.addData(tran2Model(list), FetchType.FetchTypeOld);

                                                    model.categoryModels = provider.getListData();
                                                    return model.categoryModels;
                                                }
                                            }
                                        });
                            }
                        }
                    });
        }
    }

    /**
     * Disposes pending operation subscriptions and the output pipe. The full-change subscriptions
     * made by refresh feed mPipe and are not in mDisposables, and mListen2Event is not cleared, so
     * a later refresh on this instance does not listen again for tags it has already seen.
     */
    public void release(){
        if($ipChange != null &&  $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("release.()V",new Object[]{this});
        }else {
            mDisposables.dispose();
            mPipe.dispose();
        }
    }

    /**
     * Builds a model from the node's view map and sets context to the node; the operations later
     * read it back as a ContentNode to get the node id. This overload never returns null.
     */
    public static CategoryModel tran2Model(ContentNode node){
        if($ipChange != null &&  $ipChange instanceof IpChange){
            return (CategoryModel) $ipChange.ipc$dispatch("tran2Model.(Lcom/taobao/message/tree/core/model/ContentNode;)Lcom/taobao/message/chat/component/category/model/CategoryModel;",new Object[]{node});
        }else {
            CategoryModel model = new CategoryModel(node.getViewMap());
            model.context = node;
            return model;
        }
    }

    /**
     * Converts in order, one model per node; an empty list gives an empty list, and nodes must be
     * non-null because the loop iterates it directly.
     */
    public static List<CategoryModel> tran2Model(List<ContentNode> nodes){
        if($ipChange != null &&  $ipChange instanceof IpChange){
            return (List<CategoryModel>) $ipChange.ipc$dispatch("tran2Model.(Ljava/util/List;)Ljava/util/List;",new Object[]{nodes});
        }else {
            List<CategoryModel> models = new ArrayList<>();
            for(ContentNode node : nodes){
                models.add(tran2Model(node));
            }
            return models;
        }
    }

    /**
     * Returns the cached provider for a section node id, or creates one for the identifier with
     * reverse(true) and caches it. Its only caller is the main-thread map in
     * fetchFullContentModels.
     */
    private NodeDataProvider<CategoryModel> getProvider(String identifier,String tag){
        if($ipChange != null &&  $ipChange instanceof IpChange){
            return (NodeDataProvider<CategoryModel>) $ipChange.ipc$dispatch("getProvider.(Ljava/lang/String;Ljava/lang/String;)Lcom/taobao/message/tree/facade/NodeDataProvider;",new Object[]{this,identifier,tag});
        }else {
            NodeDataProvider<CategoryModel> provider = mProviders.get(tag);
            if(provider == null){
                provider = new NodeDataProvider<>(identifier);
                provider.reverse(true);
                mProviders.put(tag,provider);
            }
            return provider;
        }
    }

    /**
     * Uses the application context from Env; callers reach it from consumers that observe on
     * mMainScheduler, so the Toast is created on the main thread.
     */
    private void toast(String msg) {
        if($ipChange != null &&  $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("toast.(Ljava/lang/String;)V",new Object[]{this,msg});
        }else {
            Toast.makeText(Env.getApplication(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A ListChangedEvent that also carries a section index. Both constructors pass -1 as the last
     * super argument, and the index lives only in the section field, which is -1 when not given.
     */
    public static class SectionEvent extends ListChangedEvent<CategoryModel>{
        public static volatile transient IpChange $ipChange;
        public int section = -1;

        public SectionEvent(List<CategoryModel> list, int changeType, int start, int count) {
            this(list, changeType, start, count, -1);
        }

        public SectionEvent(List<CategoryModel> list, int changeType, int start, int count, int section) {
            super(list, changeType, start, count, -1);
            this.section = section;
        }
    }

    /**
     * Pairs an index, -1 until it is set, with a content string.
     */
    public static class IndicatorData{
        public static volatile transient IpChange $ipChange;
        public int index = -1;
        public String content;

    }
}
