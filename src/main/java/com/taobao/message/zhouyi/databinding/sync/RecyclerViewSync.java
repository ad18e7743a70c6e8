/*
 * Sets up a RecyclerView from layout attributes and keeps it in step with the view model.
 * onCreateView installs a layout manager, only when none is set, built from layoutType, spanCount
 * and orientation. It then adds an MRecyclerAdapter built from itemLayout and itemData and applies
 * the exposedBindPosition switch. Later, the itemData sync either forwards insert and remove
 * ranges from an observable list to the adapter or replaces the adapter's whole data, while the
 * pinIndex sync scrolls to a requested position and then clears it. The itemData sync casts the
 * adapter to MRecyclerAdapter, so it relies on onCreateView having installed one.
 */
package com.taobao.message.zhouyi.databinding.sync;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.message.zhouyi.databinding.IObserableField;
import com.taobao.message.zhouyi.databinding.IObserableListField;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.binding.ISyncToView;
import com.taobao.message.zhouyi.databinding.event.AttributeEvent;
import com.taobao.message.zhouyi.databinding.support.BindContext;
import com.taobao.message.zhouyi.databinding.sync.adapter.MRecyclerAdapter;
import com.taobao.message.zhouyi.databinding.view.MvvmGridLayoutManager;
import com.taobao.message.zhouyi.databinding.view.MvvmLinearLayoutManager;
import com.taobao.message.zhouyi.databinding.view.MvvmStaggeredGridLayoutManager;

import java.util.Collections;
import java.util.List;

public class RecyclerViewSync extends ViewSync {

    @Override
    public void onCreateView(AttributeEvent attributeEvent, BindContext bindContext) {
        //子布局id作为itemId
        RecyclerView recyclerView = (RecyclerView) attributeEvent.getView();
        String itemId = attributeEvent.getValueXPath("itemLayout");
        Object itemData = AttributeUtil.getAttrValue("itemData", attributeEvent,
                bindContext.iViewModel);
        String itemDataValue = attributeEvent.getValueXPath("itemData");
        String hasExposedBindPosition = attributeEvent.getValueXPath("exposedBindPosition");
        //设置layoutManager，如果没有设置默认采用listView的竖向layoutManager
        if (recyclerView.getLayoutManager() == null) {
            Object layoutType = AttributeUtil.getAttrValue("layoutType", attributeEvent,
                    bindContext.iViewModel);
            Object spanCount = AttributeUtil.getAttrValue("spanCount", attributeEvent,
                    bindContext.iViewModel);
            Object orientation = AttributeUtil.getAttrValue("orientation", attributeEvent,
                    bindContext.iViewModel);
            // Defaults are a list layout, vertical orientation, and 2 spans for grid or waterfall
            // when spanCount is absent; a list layout never needs spanCount.
            if (layoutType == null) {
                layoutType = "list";
            }
            if (orientation == null) {
                orientation = "vertical";
            }
            if (spanCount == null && !layoutType.equals("list")) {
                spanCount = 2;
            }
            recyclerView.setLayoutManager(
                    createLayoutManager(recyclerView, layoutType, spanCount, orientation));
        }
        //设置adapter
        createRecyclerAdapter(recyclerView, itemId, itemData, bindContext, itemDataValue);
        //控制adapter曝光绑定开关
        handleExposedBindPosition(recyclerView, hasExposedBindPosition);
    }

    /**
     * Maps waterfall to a staggered grid and grid to a grid layout, both with spanCount parsed
     * from its text form; any other layoutType, list included, gives a linear manager. Only the
     * exact string vertical selects VERTICAL, and every other orientation value becomes
     * HORIZONTAL. For example, grid with spanCount 3 and orientation horizontal gives a three-span
     * horizontal grid.
     */
    public RecyclerView.LayoutManager createLayoutManager(RecyclerView recyclerView,
                                                          Object layoutType, Object spanCount, Object orientation) {
        RecyclerView.LayoutManager manager;
        if ("waterfall".equals(layoutType)) {
            manager = new MvvmStaggeredGridLayoutManager(Integer.valueOf(spanCount.toString()),
                    "vertical".equals(orientation) ? LinearLayoutManager.VERTICAL :
                            LinearLayoutManager.HORIZONTAL);
        } else if ("grid".equals(layoutType)) {
            manager = new MvvmGridLayoutManager(recyclerView.getContext(),
                    Integer.valueOf(spanCount.toString()),
                    "vertical".equals(orientation) ? LinearLayoutManager.VERTICAL :
                            LinearLayoutManager.HORIZONTAL, false);
        } else {
            manager = new MvvmLinearLayoutManager(recyclerView.getContext(),
                    "vertical".equals(orientation) ? LinearLayoutManager.VERTICAL :
                            LinearLayoutManager.HORIZONTAL, false);
        }
        return manager;
    }

    public void createRecyclerAdapter(RecyclerView recyclerView, Object itemId, Object itemData,
                                      BindContext bindContext, String itemDataValue) {
        // An adapter already on the view is kept, and the itemData passed here is then ignored;
        // otherwise itemData is cast to List for the new adapter.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(
                    new MRecyclerAdapter((List) itemData, itemId, bindContext, itemDataValue));
        }
    }

    public void handleExposedBindPosition(RecyclerView recyclerView,
                                          String hasExposedBindPosition) {
        // Only the literal strings true and false change the switch; any other non-empty value, or
        // an adapter that is not an MRecyclerAdapter, leaves it as it was.
        if (!TextUtils.isEmpty(hasExposedBindPosition)) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if ((hasExposedBindPosition.equals("true") || hasExposedBindPosition.equals("false"))
                    && adapter instanceof MRecyclerAdapter) {
                ((MRecyclerAdapter) adapter).setExposedBindPosition(Boolean.valueOf(hasExposedBindPosition));
            }
        }
    }

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("itemData", new ISyncToView() {
            @Override
            public void syncToView(View view, String attrName, IViewModel iViewModel, Object value) {
                RecyclerView recyclerView = (RecyclerView) view;
                MRecyclerAdapter adapter = (MRecyclerAdapter) recyclerView.getAdapter();
                // An observable list field reports which range changed, so only that range is
                // notified; any other value reloads the full list from the view model's field.
                if (value instanceof IObserableListField) {
                    handleItemInsertAndRemove((IObserableListField) value, recyclerView);
                } else {
                    //数据变化直接刷新auto bind adapter，如果支持数组属性的索引，需要根据索引局部刷新
                    IObserableField observableField = iViewModel.getValue(attrName);
                    // A missing field clears the list by handing the adapter an empty list.
                    List newData = observableField == null ? Collections.EMPTY_LIST : (List) observableField.get();
                    adapter.updateData(newData);
                }
            }
        }).bind("pinIndex", new ISyncToView() {
            @Override
            public void syncToView(View view, String attrName, IViewModel iViewModel, Object value) {
                IObserableField observableField = iViewModel.getValue(attrName);
                // Only an Integer is used, and a negative value means no pin is pending, which is
                // what the reset below writes.
                if (observableField != null && observableField.get() instanceof Integer) {
                    int pinIndex = (int) observableField.get();
                    // After scrolling, the field is set to -1, which this check skips, so each
                    // requested pin scrolls only once.
                    if (pinIndex >= 0) {
                        RecyclerView recyclerView = (RecyclerView) view;
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        // androidx GridLayoutManager extends LinearLayoutManager and is handled by
                        // this branch; offset 0 places the item at the start edge, and other
                        // layout managers are not scrolled.
                        if (layoutManager instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(pinIndex, 0);
                        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                            ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(pinIndex, 0);
                        }
                        //重置pinIndex
                        observableField.set(-1);
                    }
                }
            }

        });
    }

    /**
     * Turns the list field's change state into adapter notifications: one item uses the item-level
     * call and larger counts the range call. For example, REMOVE with start 3 and itemCount 4
     * notifies removal of positions 3 to 6. CHANGE falls back to a full refresh, and any other
     * state notifies nothing.
     */
    public void handleItemInsertAndRemove(IObserableListField observableListField, RecyclerView recyclerView) {
        //listfield数组改变后需要对应更新adapter的数据
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int start = observableListField.startPosition();
        int itemCount = observableListField.itemCount();
        switch (observableListField.changeState()) {
            case INSERT:
                if (itemCount == 1) {
                    adapter.notifyItemInserted(start);
                } else {
                    adapter.notifyItemRangeInserted(start, itemCount);
                }
                //如果index为0，则说明有刚刚有插入处理，滚动到顶部
                if (start == 0) {
                    recyclerView.scrollToPosition(0);
                }
                break;
            case REMOVE:
                if (itemCount == 1) {
                    adapter.notifyItemRemoved(start);
                } else {
                    adapter.notifyItemRangeRemoved(start, itemCount);
                }
                break;
            case CHANGE:
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
