/*
 * Builds the category list for one parent node of a content tree and streams it to listeners as
 * section events. refresh looks up a tree facade by identifier and subscribes once per parent to
 * that tree's event bus, so each event triggers a full reload; it also starts one reload right
 * away. Both streams feed the shared Pipe that modelPipe exposes. A reload lists the parent's
 * children and turns each into a CategoryModel; for children marked as sections, it also lists
 * their own children and stores them on the model. The top-level list is emitted only after all
 * those section fetches have returned.
 */
package com.taobao.message.chat.component.category;

import android.annotation.SuppressLint;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.category.model.CategoryModel;
import com.taobao.message.chat.util.DynamicTimeSampleTransformer;
import com.taobao.message.container.common.custom.appfrm.Pipe;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.facade.TreeOpFacadeInterface;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PureModelCategory implements IModelCategory {
    /**
     * When this static field is non-null, each method hands its name, signature and arguments to
     * it and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "PureModelCategory";

    /**
     * Tree id passed to every eventBus and list call, so all reads and event subscriptions target
     * the same tree.
     */
    public static final String TREE_ID = "1";

    public static long sRebaseTimeSpan = 1500;
    public static long sTimeSpan = 300;
    /**
     * Single sink shared by every refresh: the event-bus stream and each immediate fetch all
     * subscribe into it, and modelPipe hands out its observable.
     */
    private Pipe<ModelCategory.SectionEvent> mPipe = new Pipe<>();

    private CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Parent ids that already have an event-bus subscription; the value is only a marker, and
     * presence is what refresh checks.
     */
    private Map<String,Boolean> mListen2Event = new ConcurrentHashMap<>(2);

    public PureModelCategory(){

    }

    @Override
    public Observable<ModelCategory.SectionEvent> modelPipe(){
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){
            return (io.reactivex.Observable) change.ipc$dispatch("modelPipe.()Lio/reactivex/Observable;", new Object[]{this});
        }
        return mPipe.getObservable();
    }

    @SuppressLint("CheckResult")
    @Override
    public void refresh(final String identifier,String code){
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){
            change.ipc$dispatch("refresh.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, identifier, code});
            return;
        }

        // The facade is resolved per call, so different identifiers can be refreshed on the same
        // instance, each against its own tree.
        final TreeOpFacadeInterface tofi = TreeOpFacade.identifier(identifier);

        final String parentId = code;

        // subscribe to tree events only once per parent node
        Boolean stub = mListen2Event.get(parentId);
        // Only the first refresh for a parent id wires the event bus; later calls for the same id
        // skip straight to the one-off fetch below, so repeated refreshes do not stack duplicate
        // reload streams.
        if (stub == null) {
            mListen2Event.put(parentId, true);
            // The event stream passes through the time-based transformer before each event is
            // turned into a full reload; flatMap does not cancel an earlier reload, so results of
            // overlapping reloads may reach the pipe in any order.
            tofi
                    .eventBus(TREE_ID, parentId, 2)
                    .compose(new DynamicTimeSampleTransformer<>(new Function<Void, Long>() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public Long apply(Void aVoid) throws Exception {
                            // Inside this anonymous class, $ipChange names the class's own field
                            // declared just above, not the outer class's field.
                            IpChange change = $ipChange;
                            if(change != null && change instanceof IpChange){
                                return (java.lang.Long) change.ipc$dispatch("apply.(Ljava/lang/Void;)Ljava/lang/Long;", new Object[]{this, aVoid});
                            }
                            // The interval is read from the static field each time the transformer
                            // calls this, while the constructor argument below is the value at
                            // subscription time; a later change to sTimeSpan is seen only through
                            // this function.
                            return sTimeSpan;
                        }
                    }, sTimeSpan))
                    .flatMap(treeEvent -> {
                        IpChange lambdaChange = $ipChange;
                        if(lambdaChange != null && lambdaChange instanceof IpChange){
                            return (ObservableSource<ModelCategory.SectionEvent>) lambdaChange.ipc$dispatch("lambda$refresh$85.(Lcom/taobao/message/chat/component/category/PureModelCategory;Ljava/lang/String;Lcom/taobao/message/tree/facade/TreeOpFacadeInterface;Ljava/lang/String;Lcom/taobao/message/tree/event/TreeEvent;)Lio/reactivex/ObservableSource;", new Object[]{this, identifier, tofi, parentId, treeEvent});
                        }
                        return fetchFullModels(identifier, tofi, parentId);
                    })
                    .subscribeWith(mPipe);
        }

        // Runs on every call, whether or not the event bus was just wired, so the caller always
        // gets a fresh snapshot without waiting for a tree event.
        fetchFullModels(identifier, tofi, parentId)
                .subscribeWith(mPipe);
    }

    private Observable<ModelCategory.SectionEvent> fetchFullModels(
            final String identifier,
            final TreeOpFacadeInterface tofi,
            final String parentId) {

        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){
            return (io.reactivex.Observable<ModelCategory.SectionEvent>) change.ipc$dispatch("fetchFullModels.(Ljava/lang/String;Lcom/taobao/message/tree/facade/TreeOpFacadeInterface;Ljava/lang/String;)Lio/reactivex/Observable;", new Object[]{this, identifier, tofi, parentId});
        }

        // Lists the parent's direct children, expands them with their section contents, then wraps
        // the finished list in one section event whose size argument is the list length, e.g. 5
        // models give a count of 5.
        return tofi
                .list(
                        TREE_ID,
                        parentId)
                .flatMap(treeModels -> {
                    IpChange lambdaChange = $ipChange;
                    if(lambdaChange != null && lambdaChange instanceof IpChange){
                        return (ObservableSource<List<CategoryModel>>) lambdaChange.ipc$dispatch("lambda$fetchFullModels$86.(Lcom/taobao/message/chat/component/category/PureModelCategory;Ljava/lang/String;Lcom/taobao/message/tree/facade/TreeOpFacadeInterface;Ljava/lang/String;Ljava/util/List;)Lio/reactivex/ObservableSource;", new Object[]{this, identifier, tofi, parentId, treeModels});
                    }
                    return convert(treeModels, identifier, tofi, parentId);
                })
                .map(categoryModels -> {
                    IpChange lambdaChange = $ipChange;
                    if(lambdaChange != null && lambdaChange instanceof IpChange){
                        return (com.taobao.message.chat.component.category.ModelCategory.SectionEvent) lambdaChange.ipc$dispatch("lambda$fetchFullModels$87.(Ljava/util/List;)Lcom/taobao/message/chat/component/category/ModelCategory$SectionEvent;", new Object[]{categoryModels});
                    }
                    return new ModelCategory.SectionEvent(
                            categoryModels,
                            2,
                            0,
                            categoryModels.size());
                });
    }

    private Observable<List<CategoryModel>> convert(
            List<ContentNode> treeModels,
            final String identifier,
            final TreeOpFacadeInterface tofi,
            final String parentId) {

        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){
            return (io.reactivex.Observable<java.util.List<com.taobao.message.chat.component.category.model.CategoryModel>>) change.ipc$dispatch("convert.(Ljava/util/List;Ljava/lang/String;Lcom/taobao/message/tree/facade/TreeOpFacadeInterface;Ljava/lang/String;)Lio/reactivex/Observable;", new Object[]{this, treeModels, identifier, tofi, parentId});
        }

        // categoryModels holds the top-level models in tree order; sectionContentModels collects
        // one child fetch per section model.
        final List<CategoryModel> categoryModels = new ArrayList<>();
        final List<Observable<List<CategoryModel>>> sectionContentModels = new ArrayList<>();
        for (ContentNode contentNode : treeModels) {
            final CategoryModel categoryModel = tran2Model(contentNode);
            if(categoryModel != null) {
                categoryModel.context = contentNode;
                categoryModels.add(categoryModel);
                // Only models whose component equals this exact string get their children loaded;
                // every other model is kept with no sub-list.
                if ("component.message.category.section".equals(categoryModel.component)) {
                    sectionContentModels.add(processSectionContent(identifier, categoryModel, contentNode, tofi, parentId));
                }
            }
        }

        // emit the top-level list only after every section has loaded its children
        sectionContentModels.add(Observable.just(categoryModels));
        return Observable.zip(sectionContentModels, new Function<Object[], List<CategoryModel>>() {
            @Override
            public List<CategoryModel> apply(Object[] objects) throws Exception {
                IpChange change = $ipChange;
                if(change != null && change instanceof IpChange){
                    return (java.util.List) change.ipc$dispatch("lambda$convert$88.(Ljava/util/List;[Ljava/lang/Object;)Ljava/util/List;", new Object[]{categoryModels, objects});
                }

                // The zipped values are ignored; the list is returned because each section fetch
                // has already written its children onto its own model, which is the same object
                // held in categoryModels.
                return categoryModels;
            }
        });

    }

    @SuppressLint("CheckResult")
    private Observable<List<CategoryModel>> processSectionContent(
            String identifier,
            CategoryModel categoryModel,
            ContentNode contentNode,
            TreeOpFacadeInterface tofi,
            String parentId) {

        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){
            return (io.reactivex.Observable<java.util.List<com.taobao.message.chat.component.category.model.CategoryModel>>) change.ipc$dispatch("processSectionContent.(Ljava/lang/String;Lcom/taobao/message/chat/component/category/model/CategoryModel;Lcom/taobao/message/tree/core/model/ContentNode;Lcom/taobao/message/tree/facade/TreeOpFacadeInterface;Ljava/lang/String;)Lio/reactivex/Observable;", new Object[]{this, identifier, categoryModel, contentNode, tofi, parentId});
        }

        // Delegates unchanged; parentId is accepted but not passed on, since section children are
        // listed by the section node's own id.
        return fetchFullContentModels(
                identifier,
                categoryModel,
                contentNode,
                tofi);

    }

    private Observable<List<CategoryModel>> fetchFullContentModels(
            final String identifier,
            final CategoryModel categoryModel,
            final ContentNode contentNode,
            final TreeOpFacadeInterface tofi) {

        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){
            return (io.reactivex.Observable<java.util.List<com.taobao.message.chat.component.category.model.CategoryModel>>) change.ipc$dispatch("fetchFullContentModels.(Ljava/lang/String;Lcom/taobao/message/chat/component/category/model/CategoryModel;Lcom/taobao/message/tree/core/model/ContentNode;Lcom/taobao/message/tree/facade/TreeOpFacadeInterface;)Lio/reactivex/Observable;", new Object[]{this, identifier, categoryModel, contentNode, tofi});
        }

        // Wrapping the model in just and flatMap defers the list call until subscription;
        // categoryModel1 is the same object as categoryModel.
        return Observable
                .just(categoryModel)
                .flatMap(categoryModel1 -> {
                    IpChange lambdaChange = $ipChange;
                    if(lambdaChange != null && lambdaChange instanceof IpChange){
                        return (ObservableSource<List<CategoryModel>>) lambdaChange.ipc$dispatch("lambda$fetchFullContentModels$90.(Lcom/taobao/message/tree/facade/TreeOpFacadeInterface;Lcom/taobao/message/tree/core/model/ContentNode;Lcom/taobao/message/chat/component/category/model/CategoryModel;Lcom/taobao/message/chat/component/category/model/CategoryModel;)Lio/reactivex/ObservableSource;", new Object[]{tofi, contentNode, categoryModel, categoryModel1});
                    }

                    // The section node's id is used as the parent id here, so this fetches exactly
                    // one level below the section.
                    return tofi
                            .list(
                                    TREE_ID,
                                    contentNode.getNodeId())
                            .map(contentNodes -> {
                                IpChange innerChange = $ipChange;
                                if(innerChange != null && innerChange instanceof IpChange){
                                    return (java.util.List<com.taobao.message.chat.component.category.model.CategoryModel>) innerChange.ipc$dispatch("lambda$null$89.(Lcom/taobao/message/chat/component/category/model/CategoryModel;Ljava/util/List;)Ljava/util/List;", new Object[]{categoryModel, contentNodes});
                                }

                                // Mutates the shared model so the zip in convert can return the
                                // top-level list with sections already filled in.
                                categoryModel.categoryModels = tran2Model(contentNodes);
                                return categoryModel.categoryModels;
                            });
                });

    }

    /**
     * Each model is built from the node's view map and keeps the node as its context; a null node
     * fails on getViewMap.
     */
    public static CategoryModel tran2Model(ContentNode contentNode){
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){
            return (com.taobao.message.chat.component.category.model.CategoryModel) change.ipc$dispatch("tran2Model.(Lcom/taobao/message/tree/core/model/ContentNode;)Lcom/taobao/message/chat/component/category/model/CategoryModel;", new Object[]{contentNode});
        }

        final CategoryModel model = new CategoryModel(contentNode.getViewMap());
        model.context = contentNode;
        return model;
    }

    public static List<CategoryModel> tran2Model(List<ContentNode> contentNodes){
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){
            return (java.util.List<com.taobao.message.chat.component.category.model.CategoryModel>) change.ipc$dispatch("tran2Model.(Ljava/util/List;)Ljava/util/List;", new Object[]{contentNodes});
        }

        // Order is preserved one-to-one with the input; an empty input gives an empty list.
        final List<CategoryModel> list = new ArrayList<>();

        for(ContentNode contentNode : contentNodes){
            list.add(tran2Model(contentNode));
        }

        return  list;
    }

    public void release(){
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){
            change.ipc$dispatch("release.()V", new Object[]{this});
            return;
        }

        // Does not clear mListen2Event, so the parent ids already marked stay recorded after
        // release.
        mDisposables.dispose();
        mPipe.dispose();
    }

}
