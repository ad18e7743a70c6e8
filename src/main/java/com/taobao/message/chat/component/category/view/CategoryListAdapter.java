/*
 * Adapts ItemViewObject items to componentized list rows, where each item's componentName selects
 * its row component and degradeItem picks a fallback component by the item's class. On binding,
 * the superclass binds the row first. Only the first bind of this adapter reports page-load
 * timings, taken from that item's ext map. Every bind ends the preload monitor and dispatches an
 * expose event with the row position to the component group.
 */
package com.taobao.message.chat.component.category.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.chat.component.category.optimization.ConversationPreLoadMonitor;
import com.taobao.message.chat.component.category.view.conversation.ConversationViewObject;
import com.taobao.message.chat.component.category.view.title.TitleViewObject;
import com.taobao.message.chat.util.ObjectUtil;
import com.taobao.message.container.common.component.BaseComponentGroup;
import com.taobao.message.container.common.component.componentizedlist.ComponentizedListAdapter;
import com.taobao.message.container.common.component.componentizedlist.IComponentizedListItem;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.MsgMonitor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class CategoryListAdapter extends ComponentizedListAdapter<ItemViewObject> {

    public static final String TAG = "ConversationListAdapter";
    /**
     * Starts true and is flipped by the first onBindViewHolder, so the load stat is tried at most
     * once per adapter instance.
     */
    private AtomicBoolean mFirstLoad = new AtomicBoolean(true);

    public CategoryListAdapter(OpenContext openContext, BaseComponentGroup componentGroup) {
        super(openContext, componentGroup);
    }

    @Override
    public String getItemName(ItemViewObject item) {
        return item.componentName;
    }

    @NonNull
    @Override
    public IComponentizedListItem degradeItem(String name, ItemViewObject item) {
        // Conversation items get the conversation component, title items the title component, and
        // any other item the error component, each looked up from memory through the open context.
        IComponentizedListItem componentizedListItem = null;
        if (item instanceof ConversationViewObject) {
            componentizedListItem = (IComponentizedListItem) mOpenContext.getComponentFromMemory("component.message.category.conversation");
        }else if (item instanceof TitleViewObject){
            componentizedListItem = (IComponentizedListItem) mOpenContext.getComponentFromMemory("component.message.category.title");
        } else {
            componentizedListItem = (IComponentizedListItem) mOpenContext.getComponentFromMemory("component.message.category.error");
        }
        return componentizedListItem;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ItemViewObject itemViewObject = mData.get(position);
        // getAndSet returns true only on the first call; if that first item lacks valid
        // timestamps, the stat is still never sent later.
        if (mFirstLoad.getAndSet(false)){
            long startPointTime = ObjectUtil.toLong(itemViewObject.ext.get("startPointTime"));
            long uiStartTime = ObjectUtil.toLong(itemViewObject.ext.get("uiStartTime"));
            long currentTimeMillis = System.currentTimeMillis();
            // Example: startPointTime 1000, uiStartTime 1300, now 1800 gives uiLoadTime 500 and
            // totalLoadTime 800.
            if (startPointTime>0 && uiStartTime>0){
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("type", "0");
                Map<String, Double> doubleMap = new HashMap<>();
                doubleMap.put("uiLoadTime",((double)currentTimeMillis - uiStartTime));
                doubleMap.put("totalLoadTime",((double)currentTimeMillis - startPointTime));
                // The count is the whole data list at first bind, not the number of visible rows.
                doubleMap.put("loadSize",(double)getData().size());
                MsgMonitor.commitStat("messageBox","MainPageLoad",stringMap,doubleMap);
            }
        }


        // Runs on every bind, not only the first.
        ConversationPreLoadMonitor.getInstance().end();
        //卡片展现事件
        BubbleEvent flowBubbbleEvent = new BubbleEvent("event.message.category.item.expose", itemViewObject);
        // Listeners read the row index from intArg0.
        flowBubbbleEvent.intArg0 = position;
        mComponentGroup.dispatch(flowBubbbleEvent);

    }

}
