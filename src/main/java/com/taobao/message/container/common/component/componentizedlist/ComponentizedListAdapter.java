/*
 * A RecyclerView adapter in which each row is drawn by a component found from the name that
 * getItemName gives for its data. getItemViewType does the lookup and stores the chosen item in
 * mCurrentItem, so onCreateViewHolder and onBindViewHolder use whatever item the latest
 * getItemViewType call picked. The lookup tries the component group, then the context's memory,
 * then a 20 ms blocking wait. If none of these finds the component, it loads it asynchronously,
 * shows a degraded placeholder meanwhile, and refreshes everything once it arrives. View type
 * numbers come from one counter that the items draw on through allocateItemType.
 */
package com.taobao.message.container.common.component.componentizedlist;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.custom.appfrm.MainThreadScheduler;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class ComponentizedListAdapter<VO>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
                    implements IComponentizedListItem.ItemViewTypeHelper {

    private static final String TAG = "CompListAdapter";
    /**
     * The list is kept by reference, so edits made by the caller to it show up here; the caller
     * still has to notify the adapter.
     */
    public List<VO> mData = new ArrayList<>();
    public final OpenContext mOpenContext;
    public AbsComponentGroup mComponentGroup;
    /**
     * Shared between getItemViewType, which sets it, and the create and bind callbacks, which read
     * it.
     */
    public IComponentizedListItem mCurrentItem;

    public ComponentizedListAdapter(OpenContext openContext, AbsComponentGroup componentGroup) {
        mOpenContext = openContext;
        mComponentGroup = componentGroup;
    }
    public void setData(List<VO> data){
        // A null list is ignored and the previous data stays in place.
        if (data != null){
            mData = data;
        }
    }
    public List<VO> getData(){
        return mData;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        MessageLog.d(TAG, "[onCreateViewHolder] type:" + type);
        if(mCurrentItem == null){
            // Covers a create with no prior getItemViewType call by using a degraded item built
            // without a name or data.
            mCurrentItem = degradeItem(null, null);
        }
        return mCurrentItem.onCreateViewHolder(viewGroup, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MessageLog.d(TAG, "[onBindViewHolder] type:" + viewHolder.getItemViewType() + " position:" + i);
        try {
            mCurrentItem.onBindViewHolder(viewHolder, mData.get(i), i);
        }catch (Exception e){
            MessageLog.e(TAG,e.getMessage());
            // Bind failures are only logged in release builds and rethrown in debug builds, so
            // they show up during development.
            if(Env.isDebug()){
                throw e;
            }
        }
    }

    @Override
    public int getItemViewType(int i) {
        // Cleared first so an item chosen for an earlier position can never carry over to this
        // one.
        mCurrentItem = null;
        VO vo = mData.get(i);
        String name = getItemName(vo);
        MessageLog.d(TAG, "[getItemViewType] name:" + name + " position:" + i);
        int type = -1;

        // false once a real (non-degraded) component was found
        boolean needThrow = true;
        // With no context or an empty name, the row goes straight to a degraded item, and
        // needThrow stays true.
        if (mOpenContext == null || TextUtils.isEmpty(name)) {
            mCurrentItem = degradeItem(null, vo);
        }else {
            mCurrentItem = (IComponentizedListItem) mComponentGroup.getComponentByName(name);
            if (mCurrentItem == null) {
                // Not in the group, so ask the context's in-memory components; a hit here also
                // clears needThrow, in the else branch further down.
                mCurrentItem = (IComponentizedListItem) mOpenContext.pollComponentFromMemory(name);
            }else{
                needThrow = false;
            }
            if (mCurrentItem == null){
                // wait briefly for the component; otherwise load it asynchronously and show a degraded item
                try {
                    // blockingFirst throws when 20 ms pass without an item, or on an error or an
                    // empty stream; the catch only logs it, so mCurrentItem stays null.
                    mCurrentItem = (IComponentizedListItem) mOpenContext.getComponent(name).timeout(20, TimeUnit.MILLISECONDS).blockingFirst();
                }catch (Exception e){
                    MessageLog.e(TAG,e.toString());
                }
                if(mCurrentItem == null){
                    // Loads the component in the background and shows a degraded item meanwhile.
                    // Once it arrives, notifyDataSetChanged makes the rows pick up the real
                    // component. Every pass that misses the component subscribes again. A cached
                    // component arrives at once, inside this layout, so the change is told after it.
                    mOpenContext.getComponent(name).observeOn(MainThreadScheduler.create()).subscribe((item) -> {
                        MessageLog.d(TAG, "[switch view] name:" + name);
                        onComponentCreated((IComponentizedListItem) item);
                        UIHandler.post(this::notifyDataSetChanged);
                    }, (throwable) -> {
                        MessageLog.e(TAG, "[getComponent] name:" + name + " failed");
                    });
                    // A placeholder for this pass, built with the missing component's name;
                    // needThrow stays true.
                    mCurrentItem = degradeItem(name, vo);
                }else{
                    // The same hook the asynchronous path calls, so subclasses see every component
                    // loaded here, whether it arrived at once or later.
                    onComponentCreated(mCurrentItem);
                    needThrow = false;
                }
            }else{
                needThrow = false;

            }
        }
        // A real component that throws or reports a negative type is swapped for a degraded item,
        // for example a returned -1 leads to the degraded item's type. A degraded item's own -1 is
        // returned as is, and an exception thrown by the degraded item inside the catch
        // propagates.
        try {
            assembleItemIfNeed(mCurrentItem);
            type = mCurrentItem.getItemViewType(vo,this);
            if (!needThrow && type < 0){
                throw new IllegalArgumentException("type < 0, try degradeItem");
            }
        }catch (Exception e){
            MessageLog.e(TAG,e.getMessage());
            mCurrentItem = degradeItem(name, vo);
            assembleItemIfNeed(mCurrentItem);
            type = mCurrentItem.getItemViewType(vo,this);
        }
        return type;
    }
    @Override
    public int getItemCount() {
        MessageLog.d(TAG, "[getItemCount] :" + mData.size());
        return mData.size();
    }

    /**
     * Starts at -1, so the first allocateItemType returns 0, then 1, 2 and so on; getItemType
     * returns the latest value handed out, or -1 before any.
     */
    private int maxType = -1;

    @Override
    public int allocateItemType() {
        return ++maxType;
    }
    @Override
    public int getItemType() {
        return maxType;
    }

    public void assembleItemIfNeed(IComponentizedListItem item){
        // && binds tighter than ||: assemble when the item is an AbsComponent whose parent is not
        // this group, or when the group has no component under the item's name. A null item fails
        // both tests and nothing happens.
        if(item instanceof AbsComponent && mComponentGroup != ((AbsComponent) item).getParent()
            || item != null && mComponentGroup.getComponentByName(item.getName()) == null){
            mComponentGroup.assembleComponent(item);
        }
    }
    /**
     * Hook with an empty default, called on the main thread for asynchronous loads and inside
     * getItemViewType for synchronous ones.
     */
    public void onComponentCreated(IComponentizedListItem item){}
    @Nullable
    public abstract String getItemName(VO vo);

    /**
     * Must return non-null, since every caller calls methods on the result straight away.
     */
    @NonNull
    public abstract IComponentizedListItem degradeItem(@Nullable String name, @Nullable VO vo);
}
