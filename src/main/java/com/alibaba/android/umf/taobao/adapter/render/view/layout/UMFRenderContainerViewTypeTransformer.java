/*
 * Turns a list of render components into adapter view types. The creator registered for a
 * component's container type names an item view type string, and each new string gets the next
 * positive integer. Every transform rebuilds the position table and the view-type-to-container
 * tables, but the string-to-integer table and its counter persist, so an item view type keeps its
 * integer across transforms. Creators must be registered before transform; a position whose
 * container type has no creator gets a marker instead of a view type. The lookup methods answer
 * from these tables by position or by view type.
 */
package com.alibaba.android.umf.taobao.adapter.render.view.layout;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.umf.datamodel.service.render.UMFRenderComponent;
import com.alibaba.android.umf.datamodel.service.render.UMFRenderComponentContainer;
import com.alibaba.android.umf.datamodel.service.render.UMFRenderComponentData;
import com.alibaba.android.umf.datamodel.service.render.UMFRenderConstants;
import com.alibaba.android.umf.logger.UMFLogger;
import com.alibaba.android.umf.node.service.render.ability.IUMFRenderComponentCreatorExtension;
import com.alibaba.android.umf.node.service.render.ability.impl.UMFDefaultRenderComponentCreatorExtension;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据 positionVSRenderComponent 转换成 adapter position VS adapter view type
 */
public class UMFRenderContainerViewTypeTransformer {
    private String TAG = "UMFRenderContainerViewTypeTransformer";

    public static transient volatile IpChange $ipChange;


    /**
     * Next integer to hand out. Starting at 1 keeps real view types positive, apart from the
     * negative markers and the Integer.MIN_VALUE default used in lookups.
     */
    private int mItemViewTypeCounter = 1;

    /**
     * Maps each adapter position to a view type or to one of the two marker values; cleared on
     * each transform.
     */
    @NonNull
    private SparseIntArray mPosition2ViewType = new SparseIntArray();
    /**
     * we need to know which render type this itemViewType belongs to, so that we can choose the right item view creator
     */
    private SparseArray<String> mViewType2ContainerType = new SparseArray<>();
    /**
     * When several positions share a view type, the container of the last such position in the
     * list is the one kept.
     */
    private SparseArray<UMFRenderComponentContainer> mViewType2ContainerInfo = new SparseArray<>();
    /**
     * renderType  =>  componentCreator
     */
    @NonNull
    private Map<String, IUMFRenderComponentCreatorExtension> mComponentCreatorMap = new HashMap<>();
    /**
     * itemViewType =>  viewType
     */
    private Map<String, Integer> mComponentCreatorItemViewType2ViewType = new HashMap<>();

    public void registerComponentCreatorAbility(@NonNull IUMFRenderComponentCreatorExtension ability) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("registerComponentCreatorAbility.(Lcom/alibaba/android/umf/node/service/render/ability/IUMFRenderComponentCreatorExtension;)V", new Object[]{this, ability});
            return;
        }
        // Keyed by the creator's component type; registering a second creator with the same type
        // replaces the first.
        mComponentCreatorMap.put(ability.getComponentType(), ability);
    }

    public void transform(@Nullable List<UMFRenderComponent> viewNodes) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("transform.(Ljava/util/List;)V", new Object[]{this, viewNodes});
            return;
        }
        // Runs before the null check, so passing null or an empty list still wipes the previous
        // position mapping.
        clearBeforeTransform();
        if (viewNodes == null || viewNodes.isEmpty()) {
            return;
        }
        // Example with one creator registered for container type x, and components whose item view
        // types are a, b, a. This gives a→1 and b→2, and positions 0→1, 1→2, 2→1. A later
        // transform of just the b component maps position 0→2.
        for (int index = 0; index < viewNodes.size(); index++) {
            transform(index, viewNodes.get(index));
        }
    }

    private void transform(int position, UMFRenderComponent viewComponent) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("transform.(ILcom/alibaba/android/umf/datamodel/service/render/UMFRenderComponent;)V", new Object[]{this, new Integer(position), viewComponent});
            return;
        }
        // Must come first, because the position step looks up the item view type in the table this
        // call fills. Otherwise a type seen for the first time would get the unknown-type marker.
        processComponentCreatorItemViewType2ViewType(viewComponent);
        processPosition2ViewType(position, viewComponent);
    }

    /**
     * 从目前显示的component中，找出所有类型的item view type，并建立 item view type 和 view type 的映射关系
     */
    private void processComponentCreatorItemViewType2ViewType(@Nullable UMFRenderComponent viewComponent) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("processComponentCreatorItemViewType2ViewType.(Lcom/alibaba/android/umf/datamodel/service/render/UMFRenderComponent;)V", new Object[]{this, viewComponent});
            return;
        }
        // Each early return here leaves the table untouched. The position step repeats the same
        // checks and writes a marker in the same cases.
        if (null == viewComponent) {
            return;
        }
        UMFRenderComponentContainer containerInfo = getContainerInfo(viewComponent);
        if (null == containerInfo) {
            return;
        }
        IUMFRenderComponentCreatorExtension componentCreator = getComponentCreator(
            containerInfo.containerType
        );

        if (null == componentCreator) {
            return;
        }
        String itemViewType = componentCreator.getItemViewType(viewComponent);
        if (TextUtils.isEmpty(itemViewType)) {
            return;
        }
        //already exist
        if (mComponentCreatorItemViewType2ViewType.containsKey(itemViewType)) {
            return;
        }
        mComponentCreatorItemViewType2ViewType.put(itemViewType, mItemViewTypeCounter);
        mItemViewTypeCounter++;
    }

    private void processPosition2ViewType(int position, @Nullable UMFRenderComponent viewComponent) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("processPosition2ViewType.(ILcom/alibaba/android/umf/datamodel/service/render/UMFRenderComponent;)V", new Object[]{this, new Integer(position), viewComponent});
            return;
        }
        // -2147483647 marks a position without a usable component creator, -2147483646 one with an unknown item view type
        if (null == viewComponent) {
            mPosition2ViewType.put(position, -2147483647);
            return;
        }
        UMFRenderComponentContainer containerInfo = getContainerInfo(viewComponent);
        if (null == containerInfo) {
            mPosition2ViewType.put(position, -2147483647);
            return;
        }
        IUMFRenderComponentCreatorExtension componentCreator = getComponentCreator(
            containerInfo.containerType
        );
        if (null == componentCreator) {
            mPosition2ViewType.put(position, -2147483647);
            return;
        }
        String itemViewType = componentCreator.getItemViewType(viewComponent);
        // An empty type is only logged. The registration step never stored it, so the lookup below
        // finds nothing and the position gets the unknown-type marker.
        if (TextUtils.isEmpty(itemViewType)) {
            UMFLogger.get().e(TAG, "the itemViewType generated from componentCreator[" + componentCreator + "] " + "is empty");
        }
        Integer viewType = mComponentCreatorItemViewType2ViewType.get(itemViewType);
        if (null == viewType) {
            mPosition2ViewType.put(position, -2147483646);
            UMFLogger.get().e(TAG, "cannot find viewType from itemViewType "+itemViewType+" generated from componentCreator[" + componentCreator + "]");
            return;
        }
        // The view-type tables gain entries only here, so marker positions add nothing to them.
        mPosition2ViewType.put(position, viewType);
        mViewType2ContainerType.put(viewType, componentCreator.getComponentType());
        mViewType2ContainerInfo.put(viewType, containerInfo);
    }

    public int getViewTypeOfPosition(int position, int defaultViewType) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getViewTypeOfPosition.(II)I", new Object[]{this, new Integer(position), new Integer(defaultViewType)})).intValue();
        }
        // SparseIntArray returns defaultViewType for any position the last transform did not
        // write, for example one past the list's end.
        return mPosition2ViewType.get(position, defaultViewType);
    }

    /**
     * @param viewType if nothing is registered for viewType, its negated value is looked up instead
     */
    @Nullable
    public UMFRenderComponentContainer getContainerInfoOfViewType(int viewType) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (UMFRenderComponentContainer) $ipChange.ipc$dispatch("getContainerInfoOfViewType.(I)Lcom/alibaba/android/umf/datamodel/service/render/UMFRenderComponentContainer;", new Object[]{this, new Integer(viewType)});
        }
        // Example: -3 finds nothing, since stored keys are positive, so 3 is tried next. Negating
        // Integer.MIN_VALUE yields Integer.MIN_VALUE again.
        UMFRenderComponentContainer componentContainer = mViewType2ContainerInfo.get(viewType);
        if (null == componentContainer) {
            componentContainer = mViewType2ContainerInfo.get(-viewType);
        }
        return componentContainer;
    }

    @Nullable
    public IUMFRenderComponentCreatorExtension getComponentCreatorOfViewType(int viewType) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (IUMFRenderComponentCreatorExtension) $ipChange.ipc$dispatch("getComponentCreatorOfViewType.(I)Lcom/alibaba/android/umf/node/service/render/ability/IUMFRenderComponentCreatorExtension;", new Object[]{this, new Integer(viewType)});
        }
        // fall back to the negated view type
        String containerType = mViewType2ContainerType.get(viewType);
        if (null == containerType) {
            containerType = mViewType2ContainerType.get(-viewType);
        }

        if (null == containerType) {
            return null;
        }
        // Read from the live registration map, so a creator re-registered for the same type after
        // transform is the one returned.
        return mComponentCreatorMap.get(containerType);
    }

    @Nullable
    public IUMFRenderComponentCreatorExtension getComponentCreatorOfPosition(int position) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (IUMFRenderComponentCreatorExtension) $ipChange.ipc$dispatch("getComponentCreatorOfPosition.(I)Lcom/alibaba/android/umf/node/service/render/ability/IUMFRenderComponentCreatorExtension;", new Object[]{this, new Integer(position)});
        }
        // Neither the Integer.MIN_VALUE default nor the marker values match a stored key, so
        // unmapped and marker positions both yield null. Unlike the view-type lookup, there is no
        // negated fallback.
        String containerType = mViewType2ContainerType.get(getViewTypeOfPosition(
            position,
            Integer.MIN_VALUE
        ));
        if (null == containerType) {
            return null;
        }
        return mComponentCreatorMap.get(containerType);
    }

    @NonNull
    public IUMFRenderComponentCreatorExtension safeGetDefaultComponentCreator() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (IUMFRenderComponentCreatorExtension) $ipChange.ipc$dispatch("safeGetDefaultComponentCreator.()Lcom/alibaba/android/umf/node/service/render/ability/IUMFRenderComponentCreatorExtension;", new Object[]{this});
        }
        // Creates the default creator lazily and caches it under the default render type. The
        // result is never null, and later transforms use it for containers of that type.
        IUMFRenderComponentCreatorExtension itemViewCreator = mComponentCreatorMap.get(
                    UMFRenderConstants.RenderType.defaultType);
        if (null == itemViewCreator) {
            itemViewCreator = new UMFDefaultRenderComponentCreatorExtension();
            mComponentCreatorMap.put(UMFRenderConstants.RenderType.defaultType, itemViewCreator);
        }
        return itemViewCreator;
    }

    @Nullable
    public UMFRenderComponentContainer getContainerInfo(@Nullable UMFRenderComponent viewComponent) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (UMFRenderComponentContainer) $ipChange.ipc$dispatch("getContainerInfo.(Lcom/alibaba/android/umf/datamodel/service/render/UMFRenderComponent;)Lcom/alibaba/android/umf/datamodel/service/render/UMFRenderComponentContainer;", new Object[]{this, viewComponent});
        }
        if (null == viewComponent) {
            return null;
        }
        // A null component, null data or data without a container each lead to null, which the
        // transform steps treat like a missing creator.
        UMFRenderComponentData data = viewComponent.data;
        if (null == data) {
            return null;
        }
        return data.container;
    }

    @Nullable
    private IUMFRenderComponentCreatorExtension getComponentCreator(
        String containerType) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (IUMFRenderComponentCreatorExtension) $ipChange.ipc$dispatch("getComponentCreator.(Ljava/lang/String;)Lcom/alibaba/android/umf/node/service/render/ability/IUMFRenderComponentCreatorExtension;", new Object[]{this, containerType});
        }
        return mComponentCreatorMap.get(containerType);
    }

    private void clearBeforeTransform() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("clearBeforeTransform.()V", new Object[]{this});
            return;
        }
        // Only the position-dependent tables are reset; the item view type table, its counter and
        // the registered creators are kept.
        mPosition2ViewType.clear();
        mViewType2ContainerInfo.clear();
        mViewType2ContainerType.clear();
    }
}
