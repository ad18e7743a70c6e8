package com.alibaba.android.ultron.vfw.viewholder;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.util.ViewUtil;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：原生的ViewHolderProvider
 */
public class NativeViewHolderProvider implements IViewHolderProvider {

    private ViewEngine mEngine;
    //在ViewHolder中需要用到ViewEngine的一些成员

    private int mViewTypeCount = 0;
    //key= componentType, value = Pair.first = IViewHolderCreator,Pair.second=ViewType
    private Map<String, Pair<IViewHolderCreator, Integer>> mType2ViewType = new HashMap<String, Pair<IViewHolderCreator, Integer>>();

    //key= ViewType, value = componentType;
    private Map<Integer, String> mViewType2Type = new HashMap<Integer, String>();

    public NativeViewHolderProvider(ViewEngine viewEngine) {
        this.mEngine = viewEngine;
    }

    /**
     * 注册ViewType
     */
    public void register(String type, IViewHolderCreator creator) {
        int viewType;
        // View types are handed out as 0, 1, 2… in registration order. Registering a type again
        // keeps its first view type and its first creator, and the new creator is ignored.
        if (!mType2ViewType.containsKey(type)) {
            viewType = mViewTypeCount++;
            mType2ViewType.put(type, new Pair<IViewHolderCreator, Integer>(creator, viewType));

        } else {
            viewType = mType2ViewType.get(type).second;
        }
        mViewType2Type.put(viewType, type);
    }

    @Override
    public int getItemViewType(IDMComponent component) {
        if (mType2ViewType.containsKey(component.getType())) {
            if (mEngine.isNotContainerReuse()) {
                //不复用容器时，按组件在数据中的位置生成唯一的ViewType
                int viewType = mType2ViewType.get(component.getType()).second;
                // Base view type plus the registered type count times the adapter position plus
                // one, so each type and position gets its own view type. For example, with 4
                // types, base 2 at position 7 gives 34. If the component is not in the data,
                // indexOf gives -1 and the base is kept; if the lookup throws, the base is kept.
                int uniqueViewType = viewType;
                try {
                    uniqueViewType = viewType + mViewTypeCount * (mEngine.getAdapter().getData().indexOf(component) + 1);
                } catch (Exception e) {
                }
                // Every generated view type is kept here so createViewHolder can map it back to a
                // component type; entries are never removed.
                mViewType2Type.put(uniqueViewType, component.getType());
                return uniqueViewType;
            } else {
                return mType2ViewType.get(component.getType()).second;
            }
        }
        // createViewHolder gives a zero-height placeholder for any view type with no mapped
        // component type.
        return -1;
    }

    @Override
    public RecyclerViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderInternal(parent, mViewType2Type.get(viewType));
    }


    private RecyclerViewHolder createViewHolderInternal(ViewGroup parent, String componentType) {
        // The placeholder has no inner holder, so bindData skips it.
        if (componentType == null) {
            View zeroHeightView = ViewUtil.createZeroHeightView(mEngine.getContext());
            return new RecyclerViewHolder(zeroHeightView, null);
        }
        IViewHolderCreator creator = mType2ViewType.get(componentType).first;
        AbsViewHolder vh = creator.create(mEngine);
        // Must run before getRootView, which is otherwise null.
        vh.createView(parent);
        View rootView = vh.getRootView();
        RecyclerViewHolder holder = new RecyclerViewHolder(rootView, vh);
        return holder;

    }

    @Override
    public void bindData(RecyclerViewHolder holder, IDMComponent component) {
        AbsViewHolder innerHolder = holder.getInnerViewHolder();
        if (innerHolder != null) {
            innerHolder.bindData(component);
        }
    }

    @Override
    public void destroy() {
    }
}
