/*
 * Splits one list adapter, either a RecyclerView adapter or a plain list adapter, into an ordered
 * chain of keyed containers, and the main container is the first entry. Adapter calls such as
 * getItemCount, getItemViewType, getItem, getView and onBindViewHolder are turned from a global
 * position into a container and a position inside it. This is done by walking the chain in order
 * and skipping containers that are empty or not showing. A constructor stores the main container,
 * engine and view-holder indexer, then initManager hands the manager to the config callback, which
 * can add more containers at the head or tail. Lifecycle events arriving through the engine's
 * EventCenter are forwarded to every container, and onDestroy drops the chain and all references.
 */
package com.alibaba.android.cart.kit.core.container;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartSubscriber;
import com.alibaba.android.cart.kit.core.AbsCartViewHolder;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.IViewHolderIndexer;
import com.alibaba.android.cart.kit.core.list.CartAdapter;
import com.alibaba.android.cart.kit.core.recycler.RecyclerCartAdapter;
import com.alibaba.android.cart.kit.core.recycler.RecyclerViewHolder;
import com.alibaba.android.cart.kit.event.EventDefs;
import com.alibaba.android.cart.kit.utils.Preconditions;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ContainerManager {
    public IViewHolderIndexer mVHIndexer;
    public IContainerConfig mConfig;
    public CartMainContainer mCartMainContainer;
    /**
     * The order of this list is the order in which container items appear in the combined list.
     * addContainerToHeader inserts at the head and addContainerToFooter appends at the tail.
     */
    public LinkedList<ContainerPair> mContainerPairList;
    public AbsCartEngine<?, ? extends ICartAdapterView<?>> mEngine;

    /**
     * 所有Container共用同一个数据容器
     */
    public Map<String,List> mDataMap;

    /**
     * Maps each of the six lifecycle event ids to the matching lifecycle method of this manager
     * and reports SUCCESS. A null event or any other id gives FAILURE. addLifeListener registers
     * this subscriber.
     */
    private AbsCartSubscriber containerSubscriber = new AbsCartSubscriber() {
        @Override
        protected EventResult onHandleEvent(CartEvent event) {
            if(event == null){
                return EventResult.FAILURE;
            }
            int eventID = event.getEventId();
            if(eventID == EventDefs.EVENT_ON_CREATE){
                ContainerManager.this.onCreate();
                return EventResult.SUCCESS;
            }else if(eventID ==EventDefs.EVENT_ON_START){
                ContainerManager.this.onStart();
                return EventResult.SUCCESS;
            }else if(eventID == EventDefs.EVENT_ON_RESUME){
                ContainerManager.this.onResume();
                return EventResult.SUCCESS;
            }else if(eventID == EventDefs.EVENT_ON_PAUSE){
                ContainerManager.this.onPause();
                return EventResult.SUCCESS;
            }else if(eventID == EventDefs.EVENT_ON_STOP){
                ContainerManager.this.onStop();
                return EventResult.SUCCESS;
            }else if(eventID == EventDefs.EVENT_ON_DESTROY){
                ContainerManager.this.onDestroy();
                return EventResult.SUCCESS;
            }else{
                return EventResult.FAILURE;
            }
        }
    };
    /**
     * initManager calls this once, as its last step, so it runs inside the constructor after the
     * main container has been placed. Implementations usually add containers through
     * addContainerToHeader or addContainerToFooter here.
     */
    public interface IContainerConfig{
        void configContainer(ContainerManager manager);
    }
    /**
     * Result of mapping a global list position: ctPosition is the index inside the container, and
     * allPosition is the global position that was passed in.
     */
    public class ContainerPosition{
        public BaseContainer container;
        public int ctPosition,allPosition;
        public ContainerPosition(BaseContainer container,int containerPosition,int allPosition){
            this.container = container;
            this.ctPosition = containerPosition;
            this.allPosition = allPosition;
        }
    }
    /**
     * The RecyclerView adapter wins when both adapters are given. If both are null there is no
     * main container and no indexer, and the chain starts empty. A null config fails the
     * precondition check before anything else is set up.
     */
    public ContainerManager(RecyclerCartAdapter adapter, CartAdapter cartAdapter, AbsCartEngine<?,? extends ICartAdapterView<?>> engine, @NonNull IContainerConfig config){
        mConfig = config;
        Preconditions.checkNotNull(mConfig,"IContainerConfig must not be null!");
        if(adapter != null){
            mCartMainContainer = new CartMainContainer(adapter);
            mVHIndexer = adapter.getVHIndexer();
        }else if(cartAdapter != null){
            mCartMainContainer = new CartMainContainer(cartAdapter);
            mVHIndexer = cartAdapter.getVHIndexer();
        }
        // When setEngine runs here the chain is still null, so it only stores the engine and
        // registers lifecycle listeners. initManager then hands the engine to the main container
        // itself.
        setEngine(engine);
        initManager();
    }
    /**
     * Like the first constructor, except that the main container is supplied directly and the
     * indexer is read from it. A null main container leaves the indexer null.
     */
    public ContainerManager(CartMainContainer mainContainer, AbsCartEngine<?,? extends ICartAdapterView<?>> engine, @NonNull IContainerConfig config){
        mCartMainContainer = mainContainer;
        mConfig = config;
        Preconditions.checkNotNull(mConfig,"IContainerConfig must not be null!");
        if(mCartMainContainer != null){
            mVHIndexer = mCartMainContainer.getViewHolderIndexer();
        }
        setEngine(engine);
        initManager();
    }
    private void initManager(){
        if(mContainerPairList == null){
            mContainerPairList = new LinkedList<ContainerPair>();
        }
        // Clearing first makes sure the main container, keyed "Main_Container", is the first entry
        // before the config adds anything.
        mContainerPairList.clear();
        if(mCartMainContainer != null) {
            mCartMainContainer.setContainerKey("Main_Container");
            if(mEngine != null){
                mCartMainContainer.setEngine(mEngine);
            }
            mContainerPairList.add(new ContainerPair("Main_Container", mCartMainContainer));
        }
        if(mDataMap == null){
            mDataMap = new HashMap<String,List>();
        }
        if(mConfig != null){
            // The config runs last, so the engine and indexer are already set and containers added
            // from here pick them up in addContainerToHeader or addContainerToFooter.
            mConfig.configContainer(this);
        }
    }
    /**
     * Registers the same subscriber for all six lifecycle events. Nothing is registered when there
     * is no engine or the engine gives no EventCenter service.
     */
    public void addLifeListener(){
        if(mEngine != null){
            EventCenter eventCenter = mEngine.getService(EventCenter.class);
            if(eventCenter != null){
                eventCenter.register(EventDefs.EVENT_ON_CREATE,containerSubscriber);
                eventCenter.register(EventDefs.EVENT_ON_START,containerSubscriber);
                eventCenter.register(EventDefs.EVENT_ON_RESUME,containerSubscriber);
                eventCenter.register(EventDefs.EVENT_ON_PAUSE,containerSubscriber);
                eventCenter.register(EventDefs.EVENT_ON_STOP,containerSubscriber);
                eventCenter.register(EventDefs.EVENT_ON_DESTROY,containerSubscriber);
            }
        }
    }
    public AbsCartEngine<?,? extends ICartAdapterView<?>> getEngine(){
        return mEngine;
    }

    public void setEngine(AbsCartEngine<?,? extends ICartAdapterView<?>> engine){
        // lifecycle listeners are registered only when the first engine is set
        boolean isAddLife = mEngine == null;
        mEngine = engine;
        if(mEngine == null){
            return;
        }
        // Pushes the new engine to every container already in the chain, so all containers share
        // one engine.
        if(mContainerPairList != null && mContainerPairList.size()>0){
            for(ContainerPair pair : mContainerPairList){
                if(pair != null && pair.container != null){
                    pair.container.setEngine(mEngine);
                }
            }
        }
        // Because onDestroy sets mEngine to null, a later setEngine with a non-null engine passes
        // this check and registers the listeners again.
        if(isAddLife){
            addLifeListener();
        }
    }

    /**
     * Ignores a null container, an empty key or a destroyed chain. The container is fully prepared
     * before it enters the chain: key, engine, indexer, its own configContainer, then registration
     * of its components with the indexer.
     */
    public synchronized void addContainerToHeader(String key,BaseContainer container){
        if(container == null || TextUtils.isEmpty(key) || mContainerPairList == null){
            return;
        }
        container.setContainerKey(key);
        container.setEngine(mEngine);
        container.setViewHolderIndexer(mVHIndexer);
        container.configContainer();
        container.registerComponentToVHIndexer();
        // If any container already answers checkKey for this key, the new container replaces it in
        // the same pair. It keeps that pair's position instead of moving to the head.
        ContainerPair dstPair = getPair(key);
        if(dstPair == null) {
            mContainerPairList.addFirst(new ContainerPair(key,container));
        }else{
            dstPair.container = container;
        }
    }

    /**
     * Same preparation and key handling as addContainerToHeader, but a new key is appended after
     * every existing container.
     */
    public synchronized void addContainerToFooter(String key,BaseContainer container){
        if(container == null || TextUtils.isEmpty(key) || mContainerPairList == null){
            return;
        }
        container.setContainerKey(key);
        container.setEngine(mEngine);
        container.setViewHolderIndexer(mVHIndexer);
        container.configContainer();
        container.registerComponentToVHIndexer();
        ContainerPair dstPair = getPair(key);
        if(dstPair == null) {
            mContainerPairList.add(new ContainerPair(key,container));
        }else{
            dstPair.container = container;
        }
    }

    /**
     * Matches with equals, and only the first match is used. That container gets onDestroy before
     * its pair leaves the chain, and a container not in the chain is ignored.
     */
    public synchronized void removeContainer(BaseContainer container){
        if(mContainerPairList == null || container == null){
            return;
        }
        ContainerPair dstPair = null;
        for(ContainerPair pair : mContainerPairList){
            if(pair == null || pair.container == null){
                continue;
            }
            if(pair.container.equals(container)){
                dstPair = pair;
                break;
            }
        }
        if(dstPair != null){
            dstPair.container.onDestroy();
            mContainerPairList.remove(dstPair);
        }
    }

    /**
     * An index outside 0 to size-1 is ignored. Index 0 is the main container unless a header was
     * added in front of it.
     */
    public synchronized void removeContainer(int index){
        if(mContainerPairList == null || index >= mContainerPairList.size() || index < 0){
            return;
        }
        ContainerPair dstPair = mContainerPairList.get(index);
        if(dstPair != null){
            if(dstPair.container != null) {
                dstPair.container.onDestroy();
            }
            mContainerPairList.remove(dstPair);
        }
    }

    /**
     * Removes only the first pair whose container answers checkKey for the key, destroying that
     * container first.
     */
    public synchronized void removeContainer(String key){
        if(mContainerPairList == null || key ==null){
            return;
        }
        ContainerPair dstPair = null;
        for(ContainerPair pair : mContainerPairList){
            if(pair == null|| pair.container == null){
                continue;
            }
            if(pair.container.checkKey(key)){
                dstPair = pair;
                break;
            }
        }
        if(dstPair != null){
            dstPair.container.onDestroy();
            mContainerPairList.remove(dstPair);
        }

    }

    /**
     * 容器中同步数据
     * @param key
     * @param list
     */
    public void setListDataToContainer(String key, List list){
        // Does nothing when no container matches the key. The list goes to the container's
        // setContainerData, and this manager keeps no copy.
        ContainerPair pair = getPair(key);
        if(pair!= null && pair.container!= null){
            pair.container.setContainerData(list);
        }
    }

    /**
     * 获取容器中数据列表
     * @param key
     * @return
     */
    public List getListDataFromContainer(String key){
        // Returns null when no container matches the key.
        ContainerPair pair = getPair(key);
        if(pair!= null && pair.container!= null){
            return pair.container.getContainerData();
        }
        return null;
    }

    /**
     * 根据Key获取容器
     * @param key
     * @return
     */
    public ContainerPair getPair(String key){
        // Searches in chain order and returns the first match, so header containers are checked
        // before the main container.
        if(mContainerPairList == null || key == null){
            return null;
        }
        for(ContainerPair pair : mContainerPairList){
            if(pair== null|| pair.container == null){
                continue;
            }
            if(pair.container.checkKey(key)){
                return pair;
            }
        }
        return null;
    }
    /**
     * 根据Key获取容器
     * @param key
     * @return
     */
    public BaseContainer getContainer(String key){
        if(mContainerPairList == null || key == null){
            return null;
        }
        for(ContainerPair pair : mContainerPairList){
            if(pair== null|| pair.container == null){
                continue;
            }
            if(pair.container.checkKey(key)){
                return pair.container;
            }
        }
        return null;
    }
    /**
     * Destroys every container except, when needSaveCartMain is true, the pair holding the main
     * container. That pair is found by identity, is not destroyed, and afterwards is the only
     * entry. With false, the main container is destroyed too and the chain ends up empty.
     */
    public void clearContainerList(boolean needSaveCartMain){
        if(mContainerPairList == null){
            return;
        }
        ContainerPair mainContainerPair = null;
        for(ContainerPair pair : mContainerPairList){
            if(pair != null && pair.container == mCartMainContainer && needSaveCartMain){
                mainContainerPair = pair;
                continue;
            }
            if(pair.container != null){
                pair.container.onDestroy();
            }
        }
        mContainerPairList.clear();
        if(needSaveCartMain && mainContainerPair != null){
            mContainerPairList.add(mainContainerPair);
        }
    }
    public LinkedList<ContainerPair> getContainerList(){
        return mContainerPairList;
    }
    public CartMainContainer getCartMainContainer(){
        return mCartMainContainer;
    }
    /**
     * Stores the indexer and hands it to every container currently in the chain. Containers added
     * later get it from addContainerToHeader or addContainerToFooter.
     */
    public void setVHIndexer(IViewHolderIndexer indexer){
        mVHIndexer = indexer;
        if(mContainerPairList != null && mContainerPairList.size()>0){
            for(ContainerPair pair : mContainerPairList){
                if(pair != null && pair.container != null){
                    pair.container.setViewHolderIndexer(indexer);
                }
            }
        }
    }

    /**
     * Collects each container's inner adapter in chain order and skips nulls. An empty or
     * destroyed chain gives an empty list, never null.
     */
    public List<Object> getInnerAdapter(){
        List<Object> adapterList = new ArrayList<>();
        if(mContainerPairList != null && mContainerPairList.size()>0){
            for(ContainerPair pair : mContainerPairList){
                if(pair != null && pair.container != null){
                    Object adapter = pair.container.getInnerAdapter();
                    if(adapter != null){
                        adapterList.add(adapter);
                    }
                }
            }
        }
        return adapterList;
    }
    /**
     * Does nothing when no container matches the key. Whether the UI is refreshed is left to the
     * container's setShowing.
     */
    public void setContainerShowing(String key,boolean isShowing,boolean needNotifyUI){
        ContainerPair pair = getPair(key);
        if(pair!= null && pair.container!= null){
            pair.container.setShowing(isShowing,needNotifyUI);
        }
    }
    /**
     * A missing key reports true.
     */
    public boolean getContainerShowing(String key){
        ContainerPair pair = getPair(key);
        if(pair!= null && pair.container!= null){
            return pair.container.isShowing();
        }
        return true;
    }
    /**
     * Turns an index inside the container with this key into a global list position, or -1.
     * Containers before it add their visible counts to the offset. Example: a header shows 3 items
     * and the main container shows 5, so ("Main_Container", 2) gives 3 + 2 = 5, while index 5
     * gives -1.
     */
    public int getRealListPosition(String key,int index){
        int result = -1;
        if(mContainerPairList != null && mContainerPairList.size()>0){
            int size = mContainerPairList.size();
            int resultIndex = 0;
            for(int i = 0 ; i < size; i ++){
                ContainerPair pair = mContainerPairList.get(i);
                if(pair != null && pair.container != null && pair.container.getItemCount()>0){
                    int ccCount = 0;
                    // A hidden container counts as 0 items, so it takes no room in the global
                    // positions. Any index into a hidden container gives -1.
                    if(pair.container.isShowing()){
                        ccCount = pair.container.getItemCount();
                    }
                    if(pair.container.checkKey(key)){
                        if(ccCount>index){
                            result = resultIndex + index;
                            break;
                        }
                    }else{
                        resultIndex += ccCount;
                    }
                }
            }
        }
        return result;
    }
    public void doRequestData(String key, HashMap<String,Object> params){
        ContainerPair pair = getPair(key);
        if(pair!= null && pair.container!= null){
            pair.container.requestData(params);
        }
    }
    /**
     * Example: A shows 3 items, B has 4 items but is hidden, C shows 2. For position 4, A covers
     * 0-2; B adds 0, so nothing matches; C covers 3-4. That gives C with ctPosition 1 and
     * allPosition 4. A position outside every range, including a negative one, gives null.
     */
    public ContainerPosition getContainerByPosition(int position){
        ContainerPosition position_ret = null;
        if(mContainerPairList != null && mContainerPairList.size()>0){
            int size = mContainerPairList.size();
            int allCount = 0;
            int pairCount = 0;
            for(int i = 0 ; i < size; i ++){
                ContainerPair pair = mContainerPairList.get(i);
                if(pair != null && pair.container != null && pair.container.getItemCount()>0){
                    int ccCount = 0;
                    if(pair.container.isShowing()){
                        ccCount = pair.container.getItemCount();
                    }
                    pairCount += ccCount;
                    if(position < pairCount && position >= allCount){
                        position_ret = new ContainerPosition(pair.container,position-allCount,position);
                        break;
                    }
                    allCount += ccCount;
                }
            }
        }
        return position_ret;
    }

    /**
     * Returns -1 when the position maps to no container.
     */
    public int getItemViewType(int position) {
        ContainerPosition containerPosition = getContainerByPosition(position);
        if(containerPosition != null && containerPosition.container != null){
            return containerPosition.container.getItemViewType(containerPosition.ctPosition, containerPosition.allPosition);
        }
        return -1;
    }
    /**
     * Returns null when the position maps to no container.
     */
    public Object getItem(int position) {
        ContainerPosition containerPosition = getContainerByPosition(position);
        if(containerPosition != null && containerPosition.container != null){
            return containerPosition.container.getItem(containerPosition.ctPosition, containerPosition.allPosition);
        }
        return null;
    }
    /**
     * Returns 0 when the position maps to no container.
     */
    public long getItemId(int position) {
        ContainerPosition containerPosition = getContainerByPosition(position);
        if(containerPosition != null && containerPosition.container != null){
            return containerPosition.container.getItemId(containerPosition.ctPosition, containerPosition.allPosition);
        }
        return 0;
    }

    /**
     * Adds up the item counts of the containers that are showing, so it matches the ranges walked
     * by getContainerByPosition. An empty or destroyed chain gives 0.
     */
    public int getItemCount() {
        int result = 0;
        if(mContainerPairList != null && mContainerPairList.size()>0){
            int size = mContainerPairList.size();
            int allCount = 0;
            for(int i = 0 ; i < size; i ++){
                ContainerPair pair = mContainerPairList.get(i);
                if(pair != null && pair.container != null){
                    if(pair.container.getItemCount()>0){
                        allCount += (pair.container.isShowing() ? pair.container.getItemCount() : 0);
                    }
                }
            }
            result = allCount;
        }
        return result;
    }

    /**
     * Used on the plain list adapter path. convertView is passed to the owning container
     * unchanged, and an unmapped position gives null.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ContainerPosition containerPosition = getContainerByPosition(position);
        if(containerPosition != null && containerPosition.container != null){
            return containerPosition.container.getView(containerPosition.ctPosition, convertView, parent, containerPosition.allPosition);
        }
        return null;
    }

    /**
     * The first container that accepts the view type and returns a non-null holder wins, in chain
     * order. If a container accepts the type but returns null, the search goes on to later
     * containers.
     */
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder holder = null;
        if(mContainerPairList!= null && mContainerPairList.size() > 0){
            for(ContainerPair pair : mContainerPairList){
                if(pair == null || pair.container == null){
                    continue;
                }
                if(pair.container.checkHolderType(viewType)){
                    holder = pair.container.onCreateViewHolder(parent, viewType);
                    if(holder != null){
                        break;
                    }
                }
            }
        }
        // fall back to view holders known to the indexer
        if(holder == null && mVHIndexer != null && mVHIndexer.lookUp(viewType) != null){
            AbsCartViewHolder cartVh = mVHIndexer.create(viewType,mEngine,parent);
            if(cartVh != null){
                holder = new RecyclerViewHolder(cartVh.createView(parent),cartVh);
            }
        }
        if(holder == null){
            View gone = new View(mEngine.getContext());
            gone.setVisibility(View.GONE);
            holder = new RecyclerViewHolder(gone);
        }
        return holder;
    }
    /**
     * A position that maps to no container is skipped, and the holder is left as it was.
     */
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        ContainerPosition containerPosition = getContainerByPosition(position);
        if(containerPosition != null && containerPosition.container != null){
            containerPosition.container.onBindViewHolder(holder,containerPosition.ctPosition, containerPosition.allPosition);
        }
    }

    /**
     * Called by RecyclerView when it starts observing this Adapter.
     *
     * @param recyclerView The RecyclerView instance which started observing this adapter.
     */
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Every container in the chain is told, whether or not it currently has items or is
        // showing.
        if(mContainerPairList != null && mContainerPairList.size()>0){
            for(ContainerPair pair : mContainerPairList){
                if(pair != null && pair.container != null){
                    pair.container.onAttachedToRecyclerView(recyclerView);
                }
            }
        }
    }

    /**
     * Called by RecyclerView when it stops observing this Adapter.
     *
     * @param recyclerView The RecyclerView instance which stopped observing this adapter.
     */
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Like attaching, this goes to every container in the chain.
        if(mContainerPairList != null && mContainerPairList.size()>0){
            for(ContainerPair pair : mContainerPairList){
                if(pair != null && pair.container != null){
                    pair.container.onDetachedFromRecyclerView(recyclerView);
                }
            }
        }
    }

    /**
     * Called when a view created by this adapter has been detached from its window.
     *
     * @param holder
     */
    public void onViewDetachedFromWindow(RecyclerViewHolder holder) {
        // Each container receives every detached holder, not only the holder it created.
        if(mContainerPairList != null && mContainerPairList.size()>0){
            for(ContainerPair pair : mContainerPairList){
                if(pair != null && pair.container != null){
                    pair.container.onViewDetachedFromWindow(holder);
                }
            }
        }
    }

    /**
     * Called when a view created by this adapter has been attached to a window.
     *
     * @param holder
     */
    public void onViewAttachedToWindow(RecyclerViewHolder holder) {
        // Each container receives every attached holder, not only the holder it created.
        if(mContainerPairList != null && mContainerPairList.size()>0){
            for(ContainerPair pair : mContainerPairList){
                if(pair != null && pair.container != null){
                    pair.container.onViewAttachedToWindow(holder);
                }
            }
        }
    }
    /**
     * Reached through the lifecycle subscriber or by a direct call, and forwarded to the
     * containers in chain order.
     */
    public void onCreate(){
        if(mContainerPairList != null && mContainerPairList.size()>0){
            for(ContainerPair pair : mContainerPairList){
                if(pair != null && pair.container != null){
                    pair.container.onCreate();
                }
            }
        }
    }
    /**
     * Forwards the start event to each container in chain order.
     */
    public void onStart(){
        if(mContainerPairList != null && mContainerPairList.size()>0){
            for(ContainerPair pair : mContainerPairList){
                if(pair != null && pair.container != null){
                    pair.container.onStart();
                }
            }
        }
    }
    /**
     * Forwards the resume event to each container in chain order.
     */
    public void onResume(){
        if(mContainerPairList != null && mContainerPairList.size()>0){
            for(ContainerPair pair : mContainerPairList){
                if(pair != null && pair.container != null){
                    pair.container.onResume();
                }
            }
        }
    }
    /**
     * Forwards the pause event to each container in chain order.
     */
    public void onPause(){
        if(mContainerPairList != null && mContainerPairList.size()>0){
            for(ContainerPair pair : mContainerPairList){
                if(pair != null && pair.container != null){
                    pair.container.onPause();
                }
            }
        }
    }
    /**
     * Forwards the stop event to each container in chain order.
     */
    public void onStop(){
        if(mContainerPairList != null && mContainerPairList.size()>0){
            for(ContainerPair pair : mContainerPairList){
                if(pair != null && pair.container != null){
                    pair.container.onStop();
                }
            }
        }
    }
    /**
     * After this the chain is null. The add and remove methods then return early, getItemCount
     * returns 0, and position lookups give their defaults. A later setEngine only stores the
     * engine and registers lifecycle listeners again.
     */
    public void onDestroy() {
        mCartMainContainer = null;
        mEngine = null;
        if(mDataMap != null){
            mDataMap.clear();
            mDataMap =null;
        }

        // Every remaining container gets onDestroy in chain order before the list is cleared and
        // dropped.
        if (mContainerPairList != null) {
            for(ContainerPair pair : mContainerPairList){
                if(pair != null && pair.container != null){
                    pair.container.onDestroy();
                }
            }
            mContainerPairList.clear();
            mContainerPairList = null;
        }
    }
}
