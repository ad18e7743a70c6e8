/*
 * Forms the base of one section of the cart list: it holds that section's raw data, a key to find
 * it by, a visibility flag, the engine, and a view-holder indexer. Subclasses implement the
 * adapter-style methods (counts, ids, views, view holders) and, in registerComponentToVHIndexer,
 * call registAndSaveSparse for each component class. That call needs mVHIndexer to be set first,
 * and it records the view type the indexer hands back in mTypeArray, so checkHolderType can later
 * say whether a type belongs to this container. onDestroy clears all shared references, after
 * which registration does nothing and checkHolderType always reports false.
 */
package com.alibaba.android.cart.kit.core.container;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartViewHolder;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.IViewHolderFactory;
import com.alibaba.android.cart.kit.core.IViewHolderIndexer;
import com.alibaba.android.cart.kit.core.recycler.RecyclerViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 *     该类是组件容器基类
 * </p>
 */
public abstract class BaseContainer {

    /**
     * 数据
     */
    private List<Object> mContainerData;

    /**
     * 容器唯一Key
     */
    private String mContainerKey;

    /**
     * 是否展示
     */
    private boolean mShowing = true;

    /**
     * 购物车Engine
     */
    public AbsCartEngine<?, ? extends ICartAdapterView<?>> mEngine;

    /**
     * ViewHolder 索引器
     */
    public IViewHolderIndexer mVHIndexer;

    /**
     * 存储 ViewHolder 类型与其组件类间的对应关系
     */
    public Map<Integer, Class> mTypeArray = new HashMap<>();

    /**
     * 容器是否可见
     */
    public boolean isShowing() {
        return mShowing;
    }

    /**
     * 设置容器是否可见
     *
     * @param isShow 是否可见
     * @param flush 是否刷新 Adapter
     */
    public void setShowing(boolean isShow, boolean flush) {
        // The flag is stored before any refresh, so the adapter sees the new value when it
        // rebinds.
        this.mShowing = isShow;
        // Without flush the change shows only on the next adapter refresh; with flush, a missing
        // engine or adapter also skips the refresh.
        if (flush) {
            AbsCartEngine engine = this.mEngine;
            if (engine != null && engine.getAdapter() != null) {
                engine.getAdapter().notifyDataSetChanged();
            }
        }
    }


    /**
     * 获取容器Key
     */
    public String getContainerKey() {
        return mContainerKey;
    }

    /**
     * 配置容器Key
     */
    public void setContainerKey(String containerKey) {
        this.mContainerKey = containerKey;
    }

    /**
     * 校验容器Key
     * @param sourceKey 源容器Key
     * @return true or false
     */
    public boolean checkKey(String sourceKey) {
        // A container whose key is null never matches, even when sourceKey is null too.
        return mContainerKey != null && mContainerKey.equals(sourceKey);
    }


    /**
     * 设置ViewHolderIndexer
     */
    public void setViewHolderIndexer(IViewHolderIndexer indexer) {
        mVHIndexer = indexer;
    }

    /**
     * 获取ViewHolderIndexer
     */
    public IViewHolderIndexer getViewHolderIndexer() {
        return mVHIndexer;
    }

    /**
     * 获取CartEngine
     */
    public AbsCartEngine<?, ? extends  ICartAdapterView<?>> getEngine() {
        return mEngine;
    }

    /**
     * 设置Engine
     */
    public void setEngine(AbsCartEngine<?, ? extends  ICartAdapterView<?>> engine) {
        this.mEngine = engine;
    }

    /**
     * 生命周期方法
     */
    public void onCreate() {
    }

    /**
     * 生命周期方法
     */
    public void onStart() {
    }

    /**
     * 生命周期方法
     */
    public void onResume() {
    }

    /**
     * 生命周期方法
     */
    public void onStop() {
    }
    /**
     * 生命周期方法
     */
    public void onPause() {
    }


    /**
     * 生命周期方法
     */
    public void onDestroy() {
        // Drops the references to the engine, indexer, type map and data; methods that follow
        // check for null and simply do nothing.
        mEngine = null;
        mVHIndexer = null;
        mTypeArray = null;
        mContainerData = null;
    }

    /**
     * 校验 ViewHolder 类型
     *
     * @param type ViewHolderType
     * @return true exist or false does not exist
     */
    public boolean checkHolderType(int type) {
        // Returns false after onDestroy, or for any type not registered through
        // registAndSaveSparse.
        return mTypeArray != null && mTypeArray.get(type) != null;
    }

    /**
     * 注册组件到VH索引器 (调用 {@link #registAndSaveSparse(Class, IViewHolderFactory)})
     */
    public abstract void registerComponentToVHIndexer();

    /**
     * set container raw data
     *
     * @param data container raw data
     */
    public void setContainerData(List<Object> data) {
        this.mContainerData = data;
    }

    /**
     * 获取容器内数据
     */
    public List<Object> getContainerData() {
        return mContainerData;
    }

    /**
     * 抽象方法
     * 用于初始化该容器中组件及样式类型
     */
    public abstract void configContainer();

    /**
     * 获取容器Item数量
     */
    public abstract int getItemCount();

    /**
     * 获取容器ItemId
     *
     * @param dataPos 上次请求的数据在总数据体中的起始位置
     */
    public abstract long getItemId(int pos, int dataPos);

    /**
     * 获取控件
     */
    public abstract View getView(int pos, View convertView, ViewGroup parent, int type);

    /**
     * 获取数据实体
     */
    public abstract Object getItem(int pos, int dataStartPos);

    /**
     * 获取内部Adapter
     */
    public abstract Object getInnerAdapter();

    /**
     * 获取列表项类型
     * @param dataPos 上次请求的数据在总数据中的起始位置
     */
    public abstract int getItemViewType(int pos, int dataPos);

    public void registAndSaveSparse(Class<? extends Object> cls, IViewHolderFactory<? extends View, ? extends Object, ? extends AbsCartViewHolder<? extends View, ? extends Object>> holderFactory) {
        if (mVHIndexer != null) {
           // The indexer gives the view type for this class; with no indexer set, nothing is
           // registered and the type stays unknown to this container.
           int holderType =  mVHIndexer.add(cls, holderFactory);
            if (mTypeArray != null) {
                // If the indexer returns a type already in the map, the newer class replaces the
                // older one.
                mTypeArray.put((Integer) holderType, cls);
            }
        }
    }

    /**
     * 生命周期方法
     */
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }

    /**
     * 生命周期方法
     */
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    }

    /**
     * RecyclerView.Adapter -> onCreateViewHolder
     */
    public abstract RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * RecyclerView.Adapter -> onBindViewHolder
     * @param dataPos 数据位置
     */
    public abstract void onBindViewHolder(RecyclerViewHolder viewHolder, int pos, int dataPos);

    /**
     * RecyclerView.Adapter -> onViewAttachedToWindow
     */
    public void onViewAttachedToWindow(RecyclerViewHolder viewHolder) {
    }

    /**
     * RecyclerView.Adapter -> onViewDetachedFromWindow
     */
    public void onViewDetachedFromWindow(RecyclerViewHolder viewHolder) {
    }

    /**
     * 请求数据
     */
    public abstract void requestData(HashMap<String, Object> extParams);
}
