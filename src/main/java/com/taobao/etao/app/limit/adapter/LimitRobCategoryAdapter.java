/*
 * Binds categories to grid cells of a fixed 81dp height, each showing a title and an icon image,
 * and reports taps by list position. onCreateViewHolder gives each cell a click listener that
 * reads the position onBindViewHolder stored as the view's tag. A cell therefore has to be bound
 * before its click can report an index. The list is held by reference, so changes made to it by
 * the caller show up on the next bind or count.
 */
package com.taobao.etao.app.limit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.etao.app.limit.dao.Category;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

import java.util.List;

public class LimitRobCategoryAdapter extends RecyclerView.Adapter {
    public static volatile transient IpChange $ipChange = null;
    /**
     * May be null, in which case taps are ignored.
     */
    public CategoryItemClickListener mItemClickListener;
    private Context mContext;
    private List<Category> mList;

    public LimitRobCategoryAdapter(Context context, List<Category> list, CategoryItemClickListener clickListener) {
        mContext = context;
        mList = list;
        mItemClickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (RecyclerView.ViewHolder) ipChange.ipc$dispatch("onCreateViewHolder.(Landroid/view/ViewGroup;I)Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", new Object[]{this, parent, new Integer(viewType)});
        }
        View root = LayoutInflater.from(mContext).inflate(R.layout.r1, parent, false);
        // 81dp is the same row height LimitRobCategoryPopWindow uses when it computes the grid
        // height, so the two values must change together.
        root.getLayoutParams().height = LocalDisplay.dp2px(81);
        final CategoryViewHolder holder = new CategoryViewHolder(root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the boxed position set during binding. It is read at click time, so a
                // recycled cell reports its current position.
                int index = (int) v.getTag();
                if (mItemClickListener != null) {
                    mItemClickListener.onClick(index);
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBindViewHolder.(Landroidx/recyclerview/widget/RecyclerView$ViewHolder;I)V", new Object[]{this, holder, new Integer(position)});
            return;
        }

        // Positions past the end of the list are left unbound.
        if (position < mList.size()) {
            Category category = mList.get(position);
            // The position is stored as the cell's tag so the click listener made in
            // onCreateViewHolder can recover it.
            if (holder instanceof CategoryViewHolder) {
                ((CategoryViewHolder) holder).textView.setText(category.title);
                ((CategoryViewHolder) holder).etaoDraweeView.setAnyImageUrl(category.icon);

                ((CategoryViewHolder) holder).itemView.setTag(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue();
        }

        // A null list is shown as an empty grid.
        return mList != null ? mList.size() : 0;
    }

    public interface CategoryItemClickListener {
        void onClick(int index);
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public static volatile transient IpChange $ipChange;
        public EtaoDraweeView etaoDraweeView;
        public TextView textView;
        /**
         * Holds the same view that was passed to the base class constructor.
         */
        public View itemView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            etaoDraweeView = (EtaoDraweeView) itemView.findViewById(R.id.od);
            textView = (TextView) itemView.findViewById(R.id.of);
            this.itemView = itemView;
        }
    }
}
