/*
 * Presents every container held by a ContainerManager to a ListView as one BaseAdapter.
 * Position-based calls, such as count, item, id, view type and view, go to the manager, while
 * setData and getData reach only the main container. A DataSetObserver registered here is also
 * registered on each inner adapter that is a BaseAdapter, so changes in those adapters reach the
 * list directly. The constructor shares the manager with the engine and requires an
 * IViewHolderIndexer from it, whose size sets the view-type count. As a RecyclerListener, it
 * unbinds the holder of each view that moves to the scrap heap.
 */
package com.alibaba.android.cart.kit.core.container;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartViewHolder;
import com.alibaba.android.cart.kit.core.ICartAdapter;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.IViewHolderIndexer;
import com.alibaba.android.cart.kit.utils.Preconditions;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.Component;

import java.util.List;

public class ContainerListAdapterWrapper extends BaseAdapter implements AbsListView.RecyclerListener, ICartAdapter {

    /**
     * Looked up from the engine once, and its size is the number of view types the list may see.
     */
    public IViewHolderIndexer mVHIndexer;
    private ContainerManager mContainerManager;
    public AbsCartEngine<?, ? extends ICartAdapterView<?>> mEngine;
  
    public ContainerListAdapterWrapper(@NonNull ContainerManager containerManager, @NonNull AbsCartEngine<?, ? extends ICartAdapterView<?>> engine) {
        mContainerManager = containerManager;
        mEngine = engine;
        if (mEngine != null) {
            // Gives the engine the same manager, so the engine and this wrapper work on one set of
            // containers.
            mEngine.setContainerManager(mContainerManager);
        }
        mVHIndexer = engine.getService(IViewHolderIndexer.class);
        // Checked up front because getViewTypeCount depends on the indexer's size.
        Preconditions.checkNotNull(mVHIndexer, "IViewHolderIndexer must not be null, have you ever registered one?");
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The inner adapters are read at call time, so an adapter added to the manager later is
        // not observed until the observer is registered again.
        super.registerDataSetObserver(observer);
        if (mContainerManager != null) {
            List<Object> adapters = mContainerManager.getInnerAdapter();
            if (adapters != null && adapters.size() > 0) {
                for (Object innerAdapter: adapters) {
                    // Entries that are not BaseAdapters, such as recycler adapters, are skipped.
                    if( innerAdapter != null && innerAdapter instanceof BaseAdapter) {
                        BaseAdapter adapter = (BaseAdapter)innerAdapter;
                        adapter.registerDataSetObserver(observer);
                    }
                }
            }
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Removes the observer only from the inner adapters the manager holds now, so it should
        // match the set present at registration.
        super.unregisterDataSetObserver(observer);
        if (mContainerManager != null) {
            List<Object> adapters = mContainerManager.getInnerAdapter();
            if (adapters != null && adapters.size() > 0) {
                for (Object innerAdapter: adapters) {
                    if( innerAdapter != null && innerAdapter instanceof BaseAdapter) {
                        BaseAdapter adapter = (BaseAdapter)innerAdapter;
                        adapter.unregisterDataSetObserver(observer);
                    }
                }
            }
        }
    }

    @Override
    public void setData(List<Component> components) {

        // Only the main container takes the data, and without a manager or main container this
        // does nothing.
        if (mContainerManager != null && mContainerManager.getCartMainContainer() != null) {

            CartMainContainer container = mContainerManager.getCartMainContainer();
            if (container != null) {
                container.setData(components);
            }
        }
    }

    @Override
    public List<Component> getData() {
        if (mContainerManager != null && mContainerManager.getCartMainContainer() != null) {

            CartMainContainer container = mContainerManager.getCartMainContainer();
            if (container != null) {
                return container.getData();
            }
        }
        return null;
    }

    @Override
    public Object getItem(int position) {
        if (mContainerManager != null) {
            return mContainerManager.getItem(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (mContainerManager != null) {
            return mContainerManager.getItemId(position);
        }
        // Without a manager the position itself is the id, so position 7 gives id 7.
        return position;
    }

    @Override
    public int getCount() {
        if (mContainerManager != null) {
            return mContainerManager.getItemCount();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (mContainerManager != null) {
            return mContainerManager.getItemViewType(position);
        }
        // -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so ListView does not recycle views of this
        // type.
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        // Returned types must lie below this count, so an indexer of size 5 allows types 0 to 4.
        // Without an indexer the count falls back to 1.
        return mVHIndexer != null ? mVHIndexer.size(): 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (mContainerManager != null) {
            convertView = mContainerManager.getView(position, convertView, parent);
        }
        // ListView cannot take a null view, so an empty placeholder View is built when no
        // container returned one. The result stays null only when there is also no engine.
        if (convertView == null) {
            if (mEngine != null) {
                convertView = new View(mEngine.getContext());
            }
        }
        return convertView;
    }

    @Override
    public void onMovedToScrapHeap(View view) {

        // The holder is kept under the R.id.a tag and is unbound before ListView reuses the view.
        if (view != null && view.getTag(R.id.a) != null) {
            AbsCartViewHolder holder = (AbsCartViewHolder) view.getTag(R.id.a);
            if (holder != null) {
                holder.unbind();
            }
        }
    }
}
