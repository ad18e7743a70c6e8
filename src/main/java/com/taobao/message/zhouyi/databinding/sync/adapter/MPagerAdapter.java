/*
 * Supplies ViewPager pages, one per list element, by binding a layout to a fresh ViewModel for
 * each position through BindSupport. The layout id comes from getItemViewType. A plain layout name
 * is resolved once and cached, while a name containing "$" is looked up per item from that item's
 * observable fields. Each page posts click and long-click ListItemClickEvents on its ViewModel's
 * event bus, carrying an IListAdapter that reports the list, the item and its index.
 * getItemPosition returns POSITION_NONE, so every notifyDataSetChanged rebuilds all pages.
 */
package com.taobao.message.zhouyi.databinding.sync.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.zhouyi.databinding.IObserableField;
import com.taobao.message.zhouyi.databinding.event.ListItemClickEvent;
import com.taobao.message.zhouyi.databinding.model.IListAdapter;
import com.taobao.message.zhouyi.databinding.support.BindContext;
import com.taobao.message.zhouyi.databinding.support.BindSupport;
import com.taobao.message.zhouyi.databinding.support.PositionHolder;
import com.taobao.message.zhouyi.databinding.support.ViewModel;
import com.taobao.message.zhouyi.databinding.support.ViewModelPOJO;
import com.taobao.message.zhouyi.databinding.sync.AttributeUtil;
import com.taobao.message.zhouyi.databinding.util.POJOBuilder;

import java.util.List;

public class MPagerAdapter extends PagerAdapter {
    public static transient volatile IpChange $ipChange;
    public List data;
    /**
     * Either a layout name String (plain, or a "$" field path) or any other object, which makes
     * getItemViewType return 0.
     */
    public Object itemLayout;
    private BindContext bindContext;
    /**
     * Caches the layout id resolved from a plain layout name. A value of 0 means not yet resolved.
     */
    private int iItemLayout;
    /**
     * The list's key, appended to the parent xpath to form each page's xpath.
     */
    private String xPath;

    /**
     * Holds a page's ViewModel and PositionHolder together while instantiateItem wires the page
     * up.
     */
    public class MViewHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;

        public ViewModel viewModel;

        public PositionHolder positionHolder;

        public MViewHolder(View view) {
            super(view);
        }

        public static Object ipc$super(MViewHolder holder, String methodName, Object... args) {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/zhouyi/databinding/sync/adapter/MPagerAdapter$MViewHolder"));
        }
    }

    public void updateData(List data) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateData.(Ljava/util/List;)V", new Object[]{this, data});
            return;
        }
        // Since getItemPosition always returns POSITION_NONE, this notification makes the pager
        // destroy and recreate every page against the new list.
        this.data = data;
        notifyDataSetChanged();
    }

    public MPagerAdapter(List items, Object itemLayout, BindContext bindContext, String key) {
        data = items;
        this.itemLayout = itemLayout;
        this.bindContext = bindContext;
        this.xPath = key;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return $ipChange.ipc$dispatch("instantiateItem.(Landroid/view/ViewGroup;I)Ljava/lang/Object;", new Object[]{this, container, new Integer(position)});
        } else {
            ViewModel viewModel = new ViewModel();
            BindContext rowBindContext = new BindContext(this.bindContext.viewHost, this.bindContext.context);
            // Builds the page's xpath. For example, a parent "chat" with key "items" gives
            // "chat.items", and a null parent gives just "items".
            if (this.bindContext.currentXpath == null) {
                rowBindContext.currentXpath = this.xPath;
            } else {
                rowBindContext.currentXpath = this.bindContext.currentXpath + "." + this.xPath;
            }
            rowBindContext.position = new PositionHolder();
            rowBindContext.parentView = container;
            // The layout id for this position comes from getItemViewType. The page's ViewModel is
            // filled with its element only further down.
            final View inflatView = BindSupport.instance().bind(rowBindContext, getItemViewType(position), viewModel, false);
            final MViewHolder holder = new MViewHolder(inflatView);
            holder.positionHolder = rowBindContext.position;
            final IListAdapter itemAdapter = new IListAdapter() {
                public static transient volatile IpChange $ipChange;

                public Object getData() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        return $ipChange.ipc$dispatch("getData.()Ljava/lang/Object;", new Object[]{this});
                    }
                    // Returns the adapter's current list, so data swapped in by updateData is
                    // visible through this adapter.
                    return MPagerAdapter.this.data;
                }

                public Object getItemData() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        return $ipChange.ipc$dispatch("getItemData.()Ljava/lang/Object;", new Object[]{this});
                    } else if (viewModel.getDataModel() instanceof ViewModelPOJO) {
                        return ((ViewModelPOJO) viewModel.getDataModel()).getPojo();
                    } else {
                        return viewModel.getDataModel();
                    }
                }

                public int itemPosition() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        return ((Number) $ipChange.ipc$dispatch("itemPosition.()I", new Object[]{this})).intValue();
                    } else {
                        // Finds the index by equality in the current list, so it follows
                        // reordering and gives -1 when the item is no longer in the list.
                        return MPagerAdapter.this.data.indexOf(viewModel.getDataModel());
                    }
                }
            };
            holder.positionHolder.set(itemAdapter);
            inflatView.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(View v) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }
                    ListItemClickEvent event = new ListItemClickEvent(container, itemAdapter, rowBindContext.currentXpath, false);
                    event.setItemView(v);
                    viewModel.getEventBus().post(event);
                }
            });
            inflatView.setOnLongClickListener(new View.OnLongClickListener() {
                public static transient volatile IpChange $ipChange;

                public boolean onLongClick(View v) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        return ((Boolean) $ipChange.ipc$dispatch("onLongClick.(Landroid/view/View;)Z", new Object[]{this, v})).booleanValue();
                    }
                    ListItemClickEvent event = new ListItemClickEvent(container, itemAdapter, rowBindContext.currentXpath, true);
                    event.setItemView(v);
                    viewModel.getEventBus().post(event);
                    return true;
                }
            });
            holder.viewModel = viewModel;
            // The item at this position becomes the page's data model. The data list must be
            // non-null and the position must be within its bounds.
            holder.viewModel.updateData(this.data.get(position));
            // Removing the view first keeps addView from failing with a view that already has a
            // parent, in case binding has already attached it to the container.
            container.removeView(inflatView);
            container.addView(inflatView);
            // The page view itself serves as the pager's key object, which isViewFromObject
            // compares by identity and destroyItem removes.
            return inflatView;
        }
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("destroyItem.(Landroid/view/ViewGroup;ILjava/lang/Object;)V", new Object[]{this, container, new Integer(position), object});
            return;
        }
        container.removeView((View) object);
    }

    public int getItemPosition(Object object) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getItemPosition.(Ljava/lang/Object;)I", new Object[]{this, object})).intValue();
        }
        return POSITION_NONE;
    }

    public int getItemViewType(int position) {
        String itemLayoutPath;
        IObserableField objectField;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getItemViewType.(I)I", new Object[]{this, new Integer(position)})).intValue();
        } else if (!(this.itemLayout instanceof String)) {
            return 0;
        } else {
            // The cache is only ever set on the plain-name path, so for "$" paths the per-item
            // lookup below runs on every call.
            if (this.iItemLayout != 0) {
                return this.iItemLayout;
            }
            itemLayoutPath = (String) this.itemLayout;
            // A name without "$" is the same for every item, so it is resolved to a layout id once
            // and stored.
            if (itemLayoutPath.indexOf("$") == -1) {
                this.iItemLayout = AttributeUtil.getLayoutId(itemLayoutPath, this.bindContext.context);
                return this.iItemLayout;
            }
            Object item = this.data.get(position);
            if (!(item instanceof ViewModelPOJO)) {
                // The whole path, "$" included, is the field key. A plain object is wrapped by
                // POJOBuilder so that its fields can be looked up the same way.
                objectField = POJOBuilder.build(item).getObFields().get(itemLayoutPath);
            } else {
                objectField = ((ViewModelPOJO) item).getObFields().get(itemLayoutPath);
            }
            if (objectField == null || objectField.get() == null) {
                return 0;
            }
            // An Integer field value is used as the layout id directly. For example, a "$layout"
            // field holding "row_text" is resolved by name instead. Any other non-String type
            // would fail the String cast below.
            if (objectField.get() instanceof Integer) {
                return ((Integer) objectField.get()).intValue();
            }
            itemLayoutPath = (String) objectField.get();
            if (TextUtils.isEmpty(itemLayoutPath)) {
                return 0;
            }
            return AttributeUtil.getLayoutId(itemLayoutPath, this.bindContext.context);
        }
    }

    public int getCount() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
        } else if (this.data == null) {
            return 0;
        } else {
            return this.data.size();
        }
    }

    /**
     * Matches no method name, so every call throws InstantReloadException.
     */
    public static Object ipc$super(MPagerAdapter adapter, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/zhouyi/databinding/sync/adapter/MPagerAdapter"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public boolean isViewFromObject(View view, Object object) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("isViewFromObject.(Landroid/view/View;Ljava/lang/Object;)Z", new Object[]{this, view, object})).booleanValue();
        } else if (view != object) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Rethrows the throwable unchanged, checked ones included, because the cast to T is erased at
     * runtime.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
