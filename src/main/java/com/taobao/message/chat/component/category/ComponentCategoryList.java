/*
 * Builds the message-center list as a component group whose inner presenter turns category model
 * events into rows. On mount the view is created and bound, then the presenter is subscribed,
 * started and tied to the page lifecycle. The model's section events arrive on the main thread and
 * are applied to an observable row list that the view shows. Item clicks open the row's action
 * url, and refresh events ask the model for fresh data. Unmount ends the presenter, which disposes
 * its subscriptions, and then destroys the view.
 */
package com.taobao.message.chat.component.category;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.api.component.category.ContractCategoryList;
import com.taobao.message.chat.component.category.model.CategoryModel;
import com.taobao.message.chat.component.category.view.ItemViewObject;
import com.taobao.message.chat.component.category.view.conversation.ComponentConversationItem;
import com.taobao.message.chat.component.category.view.conversation.ConversationViewObject;
import com.taobao.message.chat.component.category.view.conversation.DXConversationComponentItem;
import com.taobao.message.chat.util.ObjectUtil;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.BaseComponentGroup;
import com.taobao.message.container.common.custom.appfrm.ListChangedEvent;
import com.taobao.message.container.common.custom.appfrm.ObservableExArrayList;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The message-center list: the categories and conversations of one node of the category tree,
 * each row shown by the list item component its model names.
 */
@ExportComponent(name = ContractCategoryList.ICategoryList.NAME, preload = true)
public class ComponentCategoryList extends BaseComponentGroup<ContractCategoryList.Props> implements ContractCategoryList.ICategoryList {

    private static final String TAG = "ComponentCategoryList";

    /**
     * One model per component. The inner presenter reads it directly, and getModel exposes it.
     */
    private final ModelCategory mModel = new ModelCategory();
    private ViewCategoryList mView;
    private PresenterCategoryList mPresenter;

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void componentWillMount(ContractCategoryList.Props props) {
        // The view must exist before the presenter is built, because its property events are
        // subscribed to right after.
        super.componentWillMount(props);
        mView = new ViewCategoryList(this);
        mView.onCreate(getRuntimeContext(), null);
        mView.setEventNode(this);
        // Null props fall back to the root tag "".
        mPresenter = new PresenterCategoryList(getRuntimeContext().getIdentifier(), props == null ? "" : props.tag);
        mPresenter.setDispatchParent(this);
        mView.subscribePropertyChangedEvent(mPresenter.getPropertyChangedEvent());
        mView.subscribeListPropertyChangedEvent(mPresenter.getListPropertyChangedEvent());
        mPresenter.subscribe(mView);
        mPresenter.start();
        // Called after start, so resume events always find the row list in place.
        mPresenter.follow(getRuntimeContext().getPageLifecycle());
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // Mount may not have run, so the presenter and the view may still be null.
        if (mPresenter != null) {
            mPresenter.end();
        }
        if (mView != null) {
            mView.onDestroy();
        }
    }

    @Override
    public View getUIView() {
        return mView != null ? mView.getView() : null;
    }

    public ModelCategory getModel() {
        return mModel;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // A click is handled only when the row carries a nonempty action url. Otherwise the event
        // goes on to the group.
        if ("event.message.category.item.click".equals(event.name) && event.object instanceof ItemViewObject) {
            String actionUrl = ObjectUtil.toString(((ItemViewObject) event.object).data.get("view.actionUrl"), null);
            if (!TextUtils.isEmpty(actionUrl)) {
                Nav.from(getRuntimeContext().getContext()).toUri(actionUrl);
                return true;
            }
        } else if ("event.message.category.refresh".equals(event.name) && mPresenter != null) {
            mPresenter.refresh();
            return true;
        }
        return super.handleEvent(event);
    }

    /**
     * Keeps the rows in step with the category model: each section event is turned into rows and
     * applied to the list the view shows.
     */
    private class PresenterCategoryList extends BaseReactPresenter<ContractCategoryList.State> {

        /**
         * The page identifier and tree node handed to every model refresh.
         */
        private final String mIdentifier;
        private final String mTag;
        /**
         * Rows the view shows, published as the "categorylist" list property. They are changed
         * only on the main thread.
         */
        private final ObservableExArrayList<ItemViewObject> mRows = new ObservableExArrayList<>();
        private final CompositeDisposable mDisposables = new CompositeDisposable();

        PresenterCategoryList(String identifier, String tag) {
            mIdentifier = identifier;
            mTag = tag;
        }

        @Override
        public void start() {
            // The list property is set first, so the view has the rows before any model event
            // arrives.
            setListProperty("categorylist", mRows);
            setState(state("loading"));
            // The subscription is in place before the first refresh is requested.
            mDisposables.add(mModel.modelPipe()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::apply, throwable -> MessageLog.e(TAG, throwable.toString())));
            mModel.refresh(mIdentifier, mTag);
        }

        void refresh() {
            mModel.refresh(mIdentifier, mTag);
        }

        void follow(io.reactivex.Observable<PageLifecycle> lifecycle) {
            mDisposables.add(lifecycle.subscribe(event -> {
                if (event == PageLifecycle.PAGE_RESUME) {
                    // On resume, the state is published again with onResume set, so visible rows
                    // are redrawn even when no data changed.
                    ContractCategoryList.State state = state(mRows.isEmpty() ? "empty" : "normal");
                    state.onResume = true;
                    setState(state);
                }
            }, throwable -> MessageLog.e(TAG, throwable.toString())));
        }

        private ContractCategoryList.State state(String name) {
            ContractCategoryList.State state = new ContractCategoryList.State();
            state.state = name;
            return state;
        }

        private void apply(ModelCategory.SectionEvent event) {
            List<ItemViewObject> rows = toRows(event.getList());
            switch (event.getType()) {
                case ListChangedEvent.Type.INSERTED:
                    // The insert position is clamped to the list size, so from 5 on a 3-row list
                    // inserts at 3.
                    mRows.addAll(Math.min(event.getFrom(), mRows.size()), rows);
                    break;
                case ListChangedEvent.Type.REMOVED:
                    // The same index is removed repeatedly, because each removal shifts the rest
                    // down. With from 1 and count 2 on four rows, the rows first at 1 and 2 go.
                    // The loop stops at the end of the list.
                    for (int i = 0; i < event.getCount() && event.getFrom() < mRows.size(); i++) {
                        mRows.remove(event.getFrom());
                    }
                    break;
                case ListChangedEvent.Type.CHANGED:
                    // Replaces rows in place only within the current size, so extra rows in the
                    // event are dropped.
                    for (int i = 0; i < rows.size() && event.getFrom() + i < mRows.size(); i++) {
                        mRows.set(event.getFrom() + i, rows.get(i));
                    }
                    break;
                default:
                    // Any other event type replaces the whole list.
                    mRows.clear();
                    mRows.addAll(rows);
                    break;
            }
            // Every event ends any refresh indicator and sets the state to empty or normal.
            setProperty("refreshing", false);
            setState(state(mRows.isEmpty() ? "empty" : "normal"));
        }

        /**
         * Converts models to rows, skipping null models and models without data. Conversation
         * components also get the head picture and the unread count, read from the data and cut
         * from long to int.
         */
        private List<ItemViewObject> toRows(List<CategoryModel> models) {
            List<ItemViewObject> rows = new ArrayList<>();
            if (models == null) {
                return rows;
            }
            for (CategoryModel model : models) {
                if (model == null || model.getData() == null) {
                    continue;
                }
                ItemViewObject row;
                if (ComponentConversationItem.NAME.equals(model.component) || DXConversationComponentItem.NAME.equals(model.component)) {
                    ConversationViewObject conversation = new ConversationViewObject();
                    conversation.headPic = ObjectUtil.toString(model.getData().get("view.headIcon"), null);
                    conversation.unReadNum = (int) ObjectUtil.toLong(model.getData().get("view.tipNumber"));
                    row = conversation;
                } else {
                    row = new ItemViewObject();
                }
                row.componentName = model.component;
                row.data = model.getData();
                // The source model is kept in ext so handlers can reach it from the row.
                row.ext.put("model", model);
                rows.add(row);
            }
            return rows;
        }

        @Override
        public void end() {
            super.end();
            // Disposes the model and lifecycle subscriptions after the base presenter ends.
            mDisposables.dispose();
        }
    }
}
