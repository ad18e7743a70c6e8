/*
 * Renders a list widget on a vertical TRecyclerView whose rows come from inherited helpers
 * (getViewAdapterCount, getViewAdapterTemplateId, createSubView, bindViewAdapterData), one
 * sub-widget per row. The constructor sets the layout and a scroll listener that dispatches
 * pull-down and pull-up actions when scrolling stops at either end. The inner adapter maps
 * template ids to view types and hands row creation and binding to those helpers. bindData creates
 * the header, footer and empty slot views once, shows or hides them by row count, refreshes the
 * adapter and stores the dispatcher that the scroll listener uses.
 */
package com.taobao.message.lab.comfrm.support.list;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.render.ViewService;
import com.taobao.message.lab.comfrm.render.WidgetInstance;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SimpleListWidgetInstance extends WidgetInstance {

    public TRecyclerView recyclerView;
    public Adapter adapter;
    /**
     * Assigned at the end of bindData and read by the scroll listener, so bindData must run before
     * scrolling can dispatch actions.
     */
    public ActionDispatcher actionDispatcher;

    /**
     * Slot views, each created at most once by bindData; a slot stays null while it has no widget
     * or view.
     */
    private View headerView;
    private View footerView;
    private View emptyView;

    public SimpleListWidgetInstance(TRecyclerView view, ViewService viewService) {
        super(view, viewService);
        recyclerView = view;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(linearLayoutManager);
        // With no item animator, notifyDataSetChanged redraws rows without change animations; a
        // cache size of 0 sends off-screen rows straight to the recycled pool.
        recyclerView.setItemAnimator(null);
        recyclerView.setItemViewCacheSize(0);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Direction of the latest scroll delta: true when dy > 0, meaning the content moved
            // toward the end.
            private boolean isScrollUp = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Actions fire only when scrolling settles, judged by the direction of the last
                // onScrolled call.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!isScrollUp) {
                        //下拉
                        if (firstVisiblePosition() == getHeaderViewsCount()) {
                            // Top reached: the first attached child reports the first position
                            // after the headers; for example, with one header that position is 1.
                            actionDispatcher.dispatch(new Action.Build(ListActions.EVENT_PULL_DOWN).build());
                        }
                    } else {
                        //上拉
                        if (lastVisiblePosition() == (getHeaderViewsCount() + adapter.getItemCount() - 1)) {
                            // Bottom reached when the last child before the footers reports
                            // headers + items - 1; for example, 1 header and 10 items gives 10.
                            actionDispatcher.dispatch(new Action.Build(ListActions.EVENT_PULL_UP).build());//加载更多
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                isScrollUp = (dy > 0);
            }

            private int firstVisiblePosition() {
                View view = recyclerView.getChildAt(0);
                return recyclerView.getChildAdapterPosition(view);
            }

            public int lastVisiblePosition() {
                // Skips the footer views at the end of the attached children; for example, 8
                // attached children and 2 footers gives child index 5.
                View view = recyclerView.getChildAt(recyclerView.getChildCount() - 1 - getFooterViewsCount());
                return recyclerView.getChildAdapterPosition(view);
            }

            private int getHeaderViewsCount() {
                return recyclerView.getHeaderViewsCount();
            }

            private int getFooterViewsCount() {
                return recyclerView.getFooterViewsCount();
            }

        });
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Keeps the sub-widget with its root view so onBindViewHolder can bind row data to that
     * widget.
     */
    static public class ViewHolder extends RecyclerView.ViewHolder {
        public WidgetInstance instance;

        public ViewHolder(@NonNull View itemView, WidgetInstance instance) {
            super(itemView);
            this.instance = instance;
        }
    }

    public class Adapter extends RecyclerView.Adapter {

        /**
         * Next unused view type; types are handed out from 0 in the order that template ids are
         * first seen.
         */
        public int nextType = 0;
        /**
         * Two-way map between template ids and view types, filled lazily by getItemViewType.
         */
        public Map<String, Integer> template2Type = new HashMap<>(2);
        public Map<Integer, String> type2Template = new HashMap<>(2);

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView asks getItemViewType before creating a holder, so this type is already
            // registered.
            String template = type2Template.get(viewType);
            WidgetInstance widgetInstance = createSubView(template);
            return new ViewHolder(widgetInstance.getView(), widgetInstance);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder creates only this ViewHolder type.
            bindViewAdapterData(((ViewHolder) holder).instance, position);
        }

        @Override
        public int getItemViewType(int position) {
            String templateId = getViewAdapterTemplateId(position);
            Integer type = template2Type.get(templateId);
            // First sighting of a template: for example, templates A, B, A get types 0, 1, 0, and
            // each new type's recycled pool may hold up to 20 views.
            if (type == null) {
                type = nextType++;
                template2Type.put(templateId, type);
                type2Template.put(type, templateId);
                recyclerView.getRecycledViewPool().setMaxRecycledViews(type, 20); // 最大池子量
            }
            return type;
        }

        @Override
        public int getItemCount() {
            // Counts only data rows; headers, footers and the empty view are added through
            // TRecyclerView, not through this adapter.
            return getViewAdapterCount();
        }
    }

    @Override
    public void bindData(Serializable dataBinding, ActionDispatcher actionDispatcher) {
        // A slot is looked up only while its view is null, so once attached it is neither
        // recreated nor rebound by later calls.
        if (headerView == null) {
            WidgetInstance headerInstance = createSlotWidgetIfNotExist("header");
            if (headerInstance != null) {
                bindSubViewData(headerInstance, "header");
                if (headerInstance.getView() != null) {
                    headerView = headerInstance.getView();
                    recyclerView.addHeaderView(headerView);
                }
            }
        }
        if (footerView == null) {
            WidgetInstance footerInstance = createSlotWidgetIfNotExist("footer");
            if (footerInstance != null) {
                bindSubViewData(footerInstance, "footer");
                if (footerInstance.getView() != null) {
                    footerView = footerInstance.getView();
                    // Inserted at footer index 0 so it comes before the empty view, whichever of
                    // the two was added first.
                    recyclerView.addFooterView(0, footerView);
                }
            }
        }
        if (emptyView == null) {
            WidgetInstance emptyInstance = createSlotWidgetIfNotExist("empty");
            if (emptyInstance != null) {
                bindSubViewData(emptyInstance, "empty");
                if (emptyInstance.getView() != null) {
                    emptyView = emptyInstance.getView();
                    // The empty view is also a footer, so lastVisiblePosition skips it as well.
                    recyclerView.addFooterView(emptyView);
                }
            }
        }
        // With no rows only the empty view shows; with rows the empty view hides and the header
        // and footer show.
        if (getViewAdapterCount() == 0) {
            //头尾布局的显示与否
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            if (headerView != null) {
                headerView.setVisibility(View.GONE);
            }
            if (footerView != null) {
                footerView.setVisibility(View.GONE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (headerView != null) {
                headerView.setVisibility(View.VISIBLE);
            }
            if (footerView != null) {
                footerView.setVisibility(View.VISIBLE);
            }
        }
        // Full refresh: every visible row is rebound on each bindData.
        adapter.notifyDataSetChanged();
        // The scroll listener dispatches through whichever dispatcher was passed most recently.
        this.actionDispatcher = actionDispatcher;
    }
}
