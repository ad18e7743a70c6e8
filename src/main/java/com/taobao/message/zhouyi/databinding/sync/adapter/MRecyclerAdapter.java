/*
 * Shows a list as RecyclerView rows, each bound through its own ViewModel. getItemViewType turns
 * itemLayout into a layout resource id, either one shared id or one per item, and uses it as the
 * view type. onCreateViewHolder hands that id to BindSupport, together with a row BindContext
 * whose xpath is nested under the parent's. It also wires click and long-click events to the row's
 * event bus. onBindViewHolder pushes the item at the position into that ViewModel. The list in the
 * data field is read live by every method, so updateData must be used to swap it.
 */
package com.taobao.message.zhouyi.databinding.sync.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.zhouyi.databinding.IObserableField;
import com.taobao.message.zhouyi.databinding.event.ListItemClickEvent;
import com.taobao.message.zhouyi.databinding.event.RecyclerViewExposedActionEvent;
import com.taobao.message.zhouyi.databinding.model.IListAdapter;
import com.taobao.message.zhouyi.databinding.support.BindContext;
import com.taobao.message.zhouyi.databinding.support.BindSupport;
import com.taobao.message.zhouyi.databinding.support.PositionHolder;
import com.taobao.message.zhouyi.databinding.support.ViewModel;
import com.taobao.message.zhouyi.databinding.support.ViewModelPOJO;
import com.taobao.message.zhouyi.databinding.sync.AttributeUtil;
import com.taobao.message.zhouyi.databinding.util.POJOBuilder;

import java.util.List;

public class MRecyclerAdapter extends RecyclerView.Adapter<MRecyclerAdapter.MViewHolder> {
    /**
     * May be null, which getItemCount reports as zero rows; reads by position assume it is not
     * changed without a notify.
     */
    public List data;
    /**
     * Only a String is used: a plain layout name, or, when it contains "$", the key of an item's
     * observable field that holds the layout.
     */
    public Object itemLayout;
    private BindContext bindContext;

    public void updateData(List data) {
        this.data = data;
        // Full refresh with no diffing, so every visible row is rebound and its view type
        // recomputed.
        notifyDataSetChanged();
    }

    private String xPath;

    public MRecyclerAdapter(List data, Object itemLayout, BindContext bindContext, String xPath) {
        this.data = data;
        this.itemLayout = itemLayout;
        this.bindContext = bindContext;
        this.xPath = xPath;
    }

    /**
     * When true, each bind posts the bound position to the parent view model's event bus.
     */
    private boolean exposedBindPosition;

    public void setExposedBindPosition(boolean exposedBindPosition) {
        this.exposedBindPosition = exposedBindPosition;
    }

    @Override
    public MViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // no layout resolved: use an empty placeholder view
            return new MViewHolder(new View(parent.getContext()));
        } else {
            final ViewModel viewModel = new ViewModel();
            // Row xpath is the parent's plus this adapter's: parent "a" and xPath "list" give
            // "a.list"; a null parent xpath gives just "list".
            final BindContext rowBindContext = new BindContext(bindContext.viewHost, bindContext.context);
            if (bindContext.currentXpath == null) {
                rowBindContext.currentXpath = xPath;
            } else {
                rowBindContext.currentXpath = bindContext.currentXpath + "." + xPath;
            }
            // Each row gets its own PositionHolder, shared by the bind context and the holder, and
            // then filled with the IListAdapter below.
            rowBindContext.position = new PositionHolder();
            rowBindContext.parentView = parent;
            View target = BindSupport.instance().bind(rowBindContext, viewType, viewModel, false);
            MViewHolder holder = new MViewHolder(target);
            holder.positionHolder = rowBindContext.position;
            final IListAdapter iListAdapter = new IListAdapter() {
                @Override
                public Object getData() {
                    return data;
                }

                @Override
                public Object getItemData() {
                    // Unwraps a ViewModelPOJO so callers get the raw item rather than its wrapper.
                    if (viewModel.getDataModel() instanceof ViewModelPOJO) {
                        return ((ViewModelPOJO) viewModel.getDataModel()).getPojo();
                    } else {
                        return viewModel.getDataModel();
                    }

                }

                @Override
                public int itemPosition() {
                    // Looks the item up by equals in the current list, so duplicates report the
                    // first match and a missing item gives -1.
                    return data.indexOf(viewModel.getDataModel());
                }
            };
            holder.positionHolder.set(iListAdapter);
            target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListItemClickEvent listItemClickEvent = new ListItemClickEvent(parent, iListAdapter, rowBindContext.currentXpath, false);
                    listItemClickEvent.setItemView(v);
                    viewModel.getEventBus().post(listItemClickEvent);
                }
            });
            // Same event with the long-click flag set; returning true consumes the gesture.
            target.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ListItemClickEvent listItemClickEvent = new ListItemClickEvent(parent, iListAdapter, rowBindContext.currentXpath, true);
                    listItemClickEvent.setItemView(v);
                    viewModel.getEventBus().post(listItemClickEvent);
                    return true;
                }
            });
            holder.viewModel = viewModel;
            return holder;
        }

    }

    @Override
    public void onBindViewHolder(MViewHolder holder, int position) {
         // Placeholder rows from view type 0 have no ViewModel, so they are skipped.
         if (holder.viewModel != null) {
             holder.viewModel.updateData(data.get(position));
         }
         //注入事件
          if(exposedBindPosition){
              bindContext.iViewModel.getEventBus().post(new RecyclerViewExposedActionEvent(position));
          }

    }

    @Override
    public int getItemViewType(int position) {
        if (!(itemLayout instanceof String)) {

            return 0;
        }else if(iItemLayout!=0){
            return iItemLayout;
        }
        String xx = (String) itemLayout;
        // Without "$", every row shares one layout and one view type.
        if (xx.indexOf("$") == -1) {
            iItemLayout = AttributeUtil.getLayoutId(xx,bindContext.context);
            return iItemLayout;
        } else {
            // With "$", the whole string is the field key; plain objects are wrapped by
            // POJOBuilder on each call to reach their fields.
            Object item = data.get(position);
            IObserableField iObserableField;
            if(!(item instanceof ViewModelPOJO)){
                iObserableField = POJOBuilder.build(item).getObFields().get(xx);
            }else {
                iObserableField =((ViewModelPOJO)item).getObFields().get(xx);

            }
            if (iObserableField == null || iObserableField.get() == null) {
                return 0;
            } else {
                // An Integer value is taken as the layout id itself, while a String is resolved as
                // a layout name and an empty one gives 0.
                if(iObserableField.get() instanceof Integer){
                    return (Integer) iObserableField.get();
                }

                String layoutRes = (String) iObserableField.get();
                if (TextUtils.isEmpty(layoutRes)) {
                    return 0;
                } else {

                    return AttributeUtil.getLayoutId(layoutRes,bindContext.context);
                }
            }

        }
    }

    private int iItemLayout;

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Non-static so it belongs to this adapter.
     */
    public class MViewHolder extends RecyclerView.ViewHolder {
        public ViewModel viewModel;
        public PositionHolder positionHolder;

        public MViewHolder(View itemView) {
            super(itemView);
        }
    }
}
