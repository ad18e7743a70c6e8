/*
 * Supplies the cells of the custom expression management grid. An Expression whose dynamic path is
 * all digits is shown as a fixed local drawable; any other expression is shown as an image loaded
 * from that path. In management mode every cell also shows a checkbox icon that reflects whether
 * its expression is in the selected list. The adapter itself catches clicks and long clicks on
 * every cell, reads the ViewHolder stored in the view's tag, and reports the holder's current
 * adapter position to the registered listeners. The presenter drives it through the AdapterView
 * methods, replacing the selected list and asking for full or single-row refreshes.
 */
package com.taobao.message.chat.component.expression.oldwangxin.customexpression;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionPkgManager;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

public class CustomExpressionManageAdapter extends RecyclerView.Adapter<CustomExpressionManageAdapter.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener,
        CustomExpressionManagePresenter.AdapterView {

    public static transient volatile IpChange $ipChange;

    /**
     * getItemViewType returns one of these two constants, and onBindViewHolder branches on them.
     */
    private static final int VIEW_TYPE_RES = 1;//本地res图标
    private static final int VIEW_TYPE_URL = 2;//网络url图标

    private Activity mActivity;
    /**
     * Kept by reference as passed to the constructor, so changes made to the same list elsewhere
     * appear after a notify call; a null list yields zero items.
     */
    private List<Expression> mExpressionList;
    /**
     * Starts empty and is replaced as a whole by updateSelectedExpressions; it is only read,
     * through contains, when rows are bound.
     */
    private List<Expression> mSelectedExpressions;//选中的自定义表情列表
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener;

    private boolean mIsManagementMode;//是否处于管理模式，默认为false

    public CustomExpressionManageAdapter(Activity activity, List<Expression> expressionList) {
        mActivity = activity;
        this.mExpressionList = expressionList;
        mSelectedExpressions = new ArrayList<>();
    }

    /**
     * Only stores the flag; rows already on screen keep their old checkbox visibility until they
     * are rebound, for example after notifyDataSetChange.
     */
    public void setManagementMode(boolean mode) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setManagementMode.(Z)V", new Object[]{this, new Boolean(mode)});
            return;
        }

        mIsManagementMode = mode;
    }

    /**
     * 创建ViewHolder实例，并返回
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // When the static $ipChange hook is set, the call is forwarded to it and its result is
        // returned instead of running the body; the same holds for every method here.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ViewHolder) ipChange.ipc$dispatch("onCreateViewHolder.(Landroid/view/ViewGroup;I)Lcom/taobao/message/chat/component/expression/oldwangxin/customexpression/CustomExpressionManageAdapter$ViewHolder;", new Object[]{this, parent, new Integer(viewType)});
        }

        View view = mActivity.getLayoutInflater().inflate(R.layout.alimp_expression_custom_expression_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The image view and checkbox are looked up once here and kept in the holder, so binding
        // does not search the view tree again.
        viewHolder.mImageView = (TUrlImageView) view.findViewById(R.id.a5u);
        // Every successful image load into this view passes through this listener: an animated
        // result is stopped so the cell shows a still frame, and the listener returns false either
        // way.
        viewHolder.mImageView.succListener(new IPhenixListener<SuccPhenixEvent>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange) {
                    return ((Boolean) ipChange2.ipc$dispatch("onHappen.(Lcom/taobao/phenix/intf/event/SuccPhenixEvent;)Z", new Object[]{this, event})).booleanValue();
                }

                final BitmapDrawable drawable = event.getDrawable();
                if (drawable instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) drawable).stop();
                }
                return false;
            }
        });
        viewHolder.mCheckBox = (ImageView) view.findViewById(R.id.pw);
        // The adapter is the listener for every cell; the item that was hit is found later from
        // the tag set in onBindViewHolder.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return viewHolder;
    }

    /**
     * 将数据绑定到ViewHolder上，一般在onBindViewHolder中进行
     * <p>
     * Called by RecyclerView to display the data at the specified position. This method should update the contents of
     * the {code ViewHolder#itemView} to reflect the item at the given position.
     * <p>
     * Note that unlike {link android.widget.ListView}, RecyclerView will not call this method  again if the position of
     * the item changes in the data set unless the item itself is invalidated or the new position cannot be determined.
     * For this reason, you should only use the {code position} parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later on (e.g. in a click
     * listener), use  {link ViewHolder#getAdapterPosition()} which will have the updated adapter position.
     * <p>
     * Override {link #onBindViewHolder(ViewHolder, int, List)} instead if Adapter can handle efficient partial bind.
     *
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBindViewHolder.(Lcom/taobao/message/chat/component/expression/oldwangxin/customexpression/CustomExpressionManageAdapter$ViewHolder;I)V", new Object[]{this, holder, new Integer(position)});
            return;
        }

        // The branch below follows the type from getItemViewType, so the same position must yield
        // the same type in both calls.
        int viewType = holder.getItemViewType();
        // 获取当前位置对应的表情实例
        Expression expression = mExpressionList.get(position);

        // 加载自定义表情中的"添加"图标
        if (viewType == VIEW_TYPE_RES) {
            holder.mImageView.setImageResource(R.drawable.a4d);
            holder.mImageView.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            // 显示自定义表情
            holder.mImageView.setImageUrl(expression.getDynamicPath());
            holder.mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        // 对于自定义表情图标，在管理模式下显示CheckBox，否则隐藏CheckBox
        if (mIsManagementMode) {
            // In management mode the checkbox is shown for every row, the digits-only res item
            // included. Selection is tested with List.contains, which compares through
            // Expression.equals.
            holder.mCheckBox.setVisibility(View.VISIBLE);
            if (!mSelectedExpressions.contains(expression)) {
                // 显示未选中状态
                holder.mCheckBox.setImageResource(R.drawable.aliwx_common_checkbox_normal_20);
            } else {
                // 显示选中状态
                holder.mCheckBox.setImageResource(ExpressionPkgManager.getInstance().getExpressionPkgCustomizer()
                        .getSelectedCheckboxResId());
            }
        } else {
            holder.mCheckBox.setVisibility(View.GONE);
        }
        // Stores the holder on its own view so onClick and onLongClick can cast the tag back and
        // ask for the current adapter position.
        holder.itemView.setTag(holder);
    }

    @Override
    public int getItemViewType(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getItemViewType.(I)I", new Object[]{this, new Integer(position)})).intValue();
        }

        Expression expression = mExpressionList.get(position);
        // A path made only of digits is treated as a local resource: "12345" gives VIEW_TYPE_RES,
        // while any path holding a non-digit character, such as a URL, gives VIEW_TYPE_URL.
        if (TextUtils.isDigitsOnly(expression.getDynamicPath())) {//路径为res资源
            return VIEW_TYPE_RES;
        }
        return VIEW_TYPE_URL;
    }

    /**
     * 返回RecyclerView项中元素的数量
     */
    @Override
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue();
        }

        return mExpressionList != null ? mExpressionList.size() : 0;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setOnItemClickListener.(Lcom/taobao/message/chat/component/expression/oldwangxin/customexpression/OnRecyclerViewItemClickListener;)V", new Object[]{this, listener});
            return;
        }

        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setOnItemLongClickListener.(Lcom/taobao/message/chat/component/expression/oldwangxin/customexpression/OnRecyclerViewItemLongClickListener;)V", new Object[]{this, listener});
            return;
        }

        this.mOnItemLongClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }

        ViewHolder viewHolder = (ViewHolder) v.getTag();
        // getAdapterPosition reflects inserts and removals made since binding, unlike the position
        // passed to onBindViewHolder. An item click listener must be registered before the first
        // click.
        mOnItemClickListener.onItemClick(v, viewHolder.getAdapterPosition());
    }

    @Override
    public boolean onLongClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("onLongClick.(Landroid/view/View;)Z", new Object[]{this, v})).booleanValue();
        }

        ViewHolder viewHolder = (ViewHolder) v.getTag();
        // Returning true consumes the long press, so Android does not also deliver a click for it.
        mOnItemLongClickListener.onItemLongClick(v, viewHolder.getAdapterPosition());
        return true;
    }

    @Override
    public void notifyDataSetChange() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyDataSetChange.()V", new Object[]{this});
            return;
        }

        // Bridges the presenter's AdapterView call to RecyclerView's full refresh, which rebinds
        // every visible row.
        notifyDataSetChanged();
    }

    @Override
    public void updateSelectedExpressions(List<Expression> expressions, int deletedPosition) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateSelectedExpressions.(Ljava/util/List;I)V", new Object[]{this, expressions, new Integer(deletedPosition)});
            return;
        }

        // The given list replaces the current selection by reference, and only the row at
        // deletedPosition is rebound. Other visible rows whose selection changed keep their old
        // checkbox icon until they are rebound.
        mSelectedExpressions = expressions;
        notifyItemChanged(deletedPosition);
    }

    /**
     * A non-static inner holder; onCreateViewHolder fills in its two views, not this constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public static transient volatile IpChange $ipChange;

        public TUrlImageView mImageView;//网络url图标
        public ImageView mCheckBox;//是否选中

        public ViewHolder(View itemView) {
            super(itemView);

        }

    }

}
