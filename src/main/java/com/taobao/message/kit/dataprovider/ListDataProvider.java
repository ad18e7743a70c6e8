/*
 * Keeps a keyed, sorted list of items for a view by handing all storage work to a DataManager,
 * which owns the observable list and its id map. Incoming data in addData and updateData first
 * runs through every registered hook, each hook receiving the previous hook's output. After the
 * manager stores the data, addData also calls each hook's after step. The lifecycle calls onStart
 * and onDestroy are passed on to the hooks. notifyDataSetChanged runs its update as a scheduler
 * task and then sends an update event to the outside listener.
 */
package com.taobao.message.kit.dataprovider;

import androidx.databinding.ObservableList;

import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.core.TimeScheduler;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ListDataProvider<K, T> implements IListDataProvider<K,T> {

    private static final String TAG = "ListDataProvider";

    /**
     * Set from the manager's getDataList() at construction and not reassigned by this class, so it
     * is the list that getObservableList returns.
     */
    public ObservableList<T> mList;
    public Scheduler mScheduler;
    public UniqueIdProvider<K, T> mIdProvider;
    public Comparator<T> mComparator;
    public String mBizType;
    /**
     * 内部事件交互
     */
    public EventListener mOutEventListener;

    public DataManager<K, T> mDataManager;

    /**
     * 多个模块复用dataprovider时使用
     */
    public String mIdentifier;


    /**
     * A copy-on-write list is used, so a loop over the hooks works on a snapshot: a hook added or
     * removed while a loop runs is not seen until the next loop.
     */
    private List<IDataProviderHook> mDataProviderHooks;

    public ListDataProvider(UniqueIdProvider<K, T> uniqueIdProvider, Comparator<T> comparator,
                            String identifier,
                            Scheduler scheduler) {
        // bizType is left null on this path.
        this(uniqueIdProvider, comparator, identifier, null, scheduler);
    }

    public ListDataProvider(UniqueIdProvider<K, T> uniqueIdProvider, Comparator<T> comparator,
                            String identifier, String bizType, Scheduler scheduler) {
        this.mIdProvider = uniqueIdProvider;
        this.mBizType = bizType;
        this.mComparator = comparator;
        this.mIdentifier = identifier;
        this.mScheduler = scheduler;
        // The manager gets the same id provider and comparator as this provider, so ids and order
        // match removeDataList and getDataById.
        this.mDataManager = new DataManager(uniqueIdProvider, comparator);
        this.mList = this.mDataManager.getDataList();
        mDataProviderHooks = new CopyOnWriteArrayList();
    }


    @Override
    public void setEventListener(EventListener eventListener) {
        this.mOutEventListener = eventListener;
    }

    @Override
    public void onStart() {
        for(IDataProviderHook hook:mDataProviderHooks) {
            hook.onStart();
        }
    }

    @Override
    public void onDestroy() {
        for(IDataProviderHook hook:mDataProviderHooks) {
            hook.onStop();
        }
    }

    @Override
    public void addDataProviderHook(IDataProviderHook dataProviderHook) {
        // A duplicate hook is ignored. A new hook is started at once, so one added after onStart
        // still gets onStart; hooks already present get it again from onStart().
        if(!mDataProviderHooks.contains(dataProviderHook)) {
            mDataProviderHooks.add(dataProviderHook);
            dataProviderHook.onStart();
        }
    }

    @Override
    public void removeDataProviderHook(IDataProviderHook dataProviderHook) {
        // Removal does not call onStop on the hook.
        mDataProviderHooks.remove(dataProviderHook);
    }

    public void replaceFlag(int index) {
        mDataManager.replaceFlag(index);
    }

    public void reverse(boolean reverse) {
        mDataManager.reverse(reverse);

    }

    public void setAppendNewMode(int appendNewMode) {
        mDataManager.setAppendNewMode(appendNewMode);
    }

    public ObservableList<T> getObservableList() {
        return mList;
    }

    /**
     * getListData的时候返回内部的一份拷贝
     */
    @Override
    public List<T> getListData() {
        // A new ArrayList is returned each time, so callers can change it without touching the
        // manager's list.
        List<T> list = new ArrayList<>();
        list.addAll(mDataManager.getDataList());
        return list;
    }

    @Override
    public void notifyDataSetChanged(final List<T> contents) {
        // Null or empty input returns at once: nothing is scheduled and no update event is sent.
        if(contents == null  || contents.isEmpty()){
            return;
        }
        mScheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                // The event is built and sent only after updateData, inside the same task, so a
                // listener sees the updated data.
                mDataManager.updateData(contents);
                Event event = Event.obtain("event_type_data_update", null, null);
                if(mOutEventListener!=null) {
                    mOutEventListener.onEvent(event);
                }
            }
        });
    }

    @Override
    public boolean removeDataList(final List<T> contents) {
        // Items are turned into their unique ids, because removal is by id and not by object
        // identity.
        List<K> removeList = new ArrayList<>();
        for (T t : contents) {
            removeList.add(mIdProvider.getUniqueId(t));
        }
        return mDataManager.removeData(removeList);
    }


    @Override
    public void removeDataByIndex(final List<Integer> indexs) {
        // Indices are removed one at a time, in the given order.
        for(Integer i:indexs) {
            mDataManager.removeDataByIndex(i);
        }
    }

    @Override
    public boolean addData(List<T> data, FetchType fetchType) {
        CallContext callContext = CallContext.obtain(mIdentifier);
        List<T> newData = data;
        // Hooks are chained: with hooks A then B, the manager stores B(A(data)).
        for (IDataProviderHook dataProviderHook : mDataProviderHooks) {
            newData = dataProviderHook.hookBeforeDataHandle(newData, callContext);
        }
        mDataManager.addData(newData, fetchType);

        // After-hooks get this provider, so they can read the new state. The method returns true
        // whatever happens.
        for (IDataProviderHook dataProviderHook : mDataProviderHooks) {
            dataProviderHook.hookAfterDataHandle(this);
        }
        return true;
    }


    @Override
    public boolean updateData(List<T> data) {
        CallContext callContext = CallContext.obtain(mIdentifier);
        List<T> newData = data;
        // Unlike addData, no after-hooks run here, and the manager's result is returned.
        for (IDataProviderHook dataProviderHook : mDataProviderHooks) {
            newData = dataProviderHook.hookBeforeDataHandle(newData, callContext);
        }
        return mDataManager.updateData(newData);
    }

    public T getOldData() {
        return mDataManager.getOldData();
    }

    public T getNewData() {
        return mDataManager.getNewData();
    }


    public boolean clearData() {
        return mDataManager.clearData();
    }

    public int getDataCount() {
        return  mDataManager.getDataCount();
    }

    public  T getDataById(K id) {
        return mDataManager.getDataById(id);
    }

    public Map<K,T> getId2ItemMap() {
        return  mDataManager.getId2ItemMap();
    }

    public Scheduler getmScheduler() {
        return mScheduler;
    }

    /**
     * Only a TimeScheduler is accepted here, although the field and constructors take any
     * Scheduler.
     */
    public void setScheduler(TimeScheduler scheduler) {
        this.mScheduler = scheduler;
    }

    public Comparator getComparator() {
        return  mComparator;
    }

    public boolean addDataByIndex(T t, int index) {
        return mDataManager.addDataByIndex(t, index);
    }

}
