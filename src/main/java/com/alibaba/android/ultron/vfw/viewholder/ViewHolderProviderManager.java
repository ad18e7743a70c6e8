/*
 * Routes each component to a row provider, encodes that provider's slot into the view type the
 * list sees, and decodes it again when the list asks for a holder. The native provider is
 * registered in the constructor and is the fallback whenever a component's provider is missing or
 * returns a negative type, in both getItemViewType and bindData. The lifecycle callback, when set,
 * hears of every holder created and every bind, empty rows included.
 */
package com.alibaba.android.ultron.vfw.viewholder;

import android.view.ViewGroup;

import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.event.ComponentLifecycleCallback;
import com.alibaba.android.ultron.vfw.util.ViewUtil;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks the provider of a component by its container type ("native" when it has none) and keeps
 * the view types of the providers apart: a view type is the provider's index times TYPE_RANGE
 * plus the provider's own type. A component no provider knows gets an empty row.
 */
public class ViewHolderProviderManager {
    public static final String CONTAINER_NATIVE = "native";
    /**
     * A provider's own type must stay below this so division and remainder recover it: slot 2 with
     * type 7 gives 200007, and 200007 / 100000 = 2 while 200007 % 100000 = 7.
     */
    private static final int TYPE_RANGE = 100000;
    private static final int TYPE_EMPTY = -1;

    private final ViewEngine mViewEngine;
    private final NativeViewHolderProvider mNativeProvider;
    private final Map<String, IViewHolderProvider> mProviders = new LinkedHashMap<>();
    private final List<IViewHolderProvider> mProviderList = new ArrayList<>();
    private ComponentLifecycleCallback mLifecycleCallback;

    public ViewHolderProviderManager(ViewEngine viewEngine) {
        mViewEngine = viewEngine;
        mNativeProvider = new NativeViewHolderProvider(viewEngine);
        // Registered first, the native provider takes slot 0, so its view types equal its own
        // types.
        addViewHolderProvider(CONTAINER_NATIVE, mNativeProvider);
    }

    public void addViewHolderProvider(String containerType, IViewHolderProvider provider) {
        if (containerType == null || provider == null) {
            return;
        }
        IViewHolderProvider old = mProviders.put(containerType, provider);
        // Replacing a provider keeps the old slot, so view types already handed out still decode
        // to the same position.
        int index = old == null ? -1 : mProviderList.indexOf(old);
        if (index >= 0) {
            mProviderList.set(index, provider);
        } else {
            mProviderList.add(provider);
        }
    }

    public void registerNativeViewHolder(String type, IViewHolderCreator creator) {
        mNativeProvider.register(type, creator);
    }

    public void setComponentLifecycleCallback(ComponentLifecycleCallback callback) {
        mLifecycleCallback = callback;
    }

    private IViewHolderProvider providerOf(IDMComponent component) {
        // A null component, or one without a container type, goes to the native provider.
        String containerType = component == null ? null : component.getContainerType();
        IViewHolderProvider provider = containerType == null ? null : mProviders.get(containerType);
        return provider == null ? mNativeProvider : provider;
    }

    public int getItemViewType(IDMComponent component) {
        IViewHolderProvider provider = providerOf(component);
        int type = provider.getItemViewType(component);
        // Falls back to the native provider when the chosen one cannot draw the component; only
        // when native also returns a negative type does the row become empty.
        if (type < 0 && provider != mNativeProvider) {
            provider = mNativeProvider;
            type = provider.getItemViewType(component);
        }
        if (type < 0) {
            return TYPE_EMPTY;
        }
        return mProviderList.indexOf(provider) * TYPE_RANGE + type;
    }

    public RecyclerViewHolder createViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder holder;
        // Any negative type, not only TYPE_EMPTY, yields a zero-height row that no provider
        // creates.
        if (viewType < 0) {
            holder = new RecyclerViewHolder(ViewUtil.createZeroHeightView(mViewEngine.getContext()), null);
        } else {
            holder = mProviderList.get(viewType / TYPE_RANGE).createViewHolder(parent, viewType % TYPE_RANGE);
        }
        if (mLifecycleCallback != null) {
            mLifecycleCallback.onCreateViewHolder(parent, viewType, new HashMap<String, Object>());
        }
        return holder;
    }

    public void bindData(RecyclerViewHolder holder, IDMComponent component) {
        if (holder == null) {
            return;
        }
        if (holder.getInnerViewHolder() != null) {
            IViewHolderProvider provider = providerOf(component);
            // Repeats the fallback of getItemViewType so the provider whose type was chosen is the
            // one that binds the row.
            if (provider != mNativeProvider && provider.getItemViewType(component) < 0) {
                provider = mNativeProvider;
            }
            provider.bindData(holder, component);
        }
        if (mLifecycleCallback != null) {
            mLifecycleCallback.onBindData(holder, component, new HashMap<String, Object>());
        }
    }

    public void destroy() {
        for (IViewHolderProvider provider : mProviderList) {
            provider.destroy();
        }
    }
}
