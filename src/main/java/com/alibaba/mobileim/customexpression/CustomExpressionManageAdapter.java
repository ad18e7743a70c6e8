/*
 * Binds a list of Expression objects to grid cells for the management screen and passes cell taps
 * and long presses on to listeners that the fragment sets. The list reference given to the
 * constructor is kept as it is, so changes made to it elsewhere appear after the presenter calls
 * notifyDataSetChange or updateSelectedExpressions through the AdapterView interface. Each cell is
 * drawn either as a fixed drawable or as a network image, depending on whether the expression's
 * dynamic path is all digits. In management mode every cell shows a checkbox whose state comes
 * from the selected list the presenter last handed over.
 */
package com.alibaba.mobileim.customexpression;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionPkgManager;
import com.alibaba.mobileim.expressionpkg.utils.Utils;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.taobao.etao.R;
import com.taobao.phenix.animate.AnimatedImageDrawable;

import java.util.ArrayList;
import java.util.List;

public class CustomExpressionManageAdapter extends RecyclerView.Adapter<CustomExpressionManageAdapter.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener, CustomExpressionManagePresenter.AdapterView {


    /**
     * These are the view types returned by getItemViewType: RES for a dynamic path that is all
     * digits, and URL for any other path.
     */
    private static final int VIEW_TYPE_RES = 1;
    private static final int VIEW_TYPE_URL = 2;

    private Activity mActivity;
    private List<Expression> mExpressionList;
    private boolean mIsManagementMode;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }

        public WXNetworkImageView mImageView;
        public ImageView mCheckBox;
    }

    /**
     * Holds the expressions drawn with a checked box. It starts empty and is replaced as a whole
     * by updateSelectedExpressions.
     */
    private List<Expression> mSelectedExpressions;

    private OnRecyclerViewItemClickListener mOnItemClickListener;

    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener;

    public CustomExpressionManageAdapter(Activity activity, List<Expression> expressions) {
        this.mActivity = activity;
        this.mExpressionList = expressions;
        mSelectedExpressions = new ArrayList<Expression>();
    }

    public void setManagementMode(boolean mode) {
        mIsManagementMode = mode;
    }

    @Override
    public CustomExpressionManageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mActivity.getLayoutInflater().inflate(R.layout.ee, parent, false);
        ViewHolder vh = new ViewHolder(view);

        vh.mImageView = (WXNetworkImageView) view.findViewById(R.id.a4x);
        // When Utils.isTB() holds, each animated image is stopped as soon as it loads, so the grid
        // shows still frames.
        if (Utils.isTB()) {
            vh.mImageView.setSuccListener(new BaseImageLoadFeature.LoadSuccListener() {

                @Override
                public void onSuccess(ImageView imageView, String url, Drawable drawable, boolean isImmediate, Object... extras) {
                    if (drawable instanceof AnimatedImageDrawable) {
                        ((AnimatedImageDrawable) drawable).stop();
                    }
                }
            });
        }
        vh.mCheckBox = (ImageView) view.findViewById(R.id.pl);

        // The adapter itself handles clicks for every cell. The holder is stored in the view's tag
        // during binding so the handlers can recover the cell's position.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(CustomExpressionManageAdapter.ViewHolder holder, int position) {

        int type = holder.getItemViewType();
        Expression expression = mExpressionList.get(position);


        if (type == VIEW_TYPE_RES) {

            // Any all-digit path gets the same placeholder drawable, centred and unscaled,
            // whatever the digits are.
            holder.mImageView.setImageResource(R.drawable.a3i);
            holder.mImageView.setScaleType(ImageView.ScaleType.CENTER);

        } else {
            // For a URL cell the dynamic path is loaded as an image and scaled to fit inside the
            // cell.
            IMImageViewConfig config = new IMImageViewConfig(expression.getDynamicPath());
            holder.mImageView.setImageUrl(config);
            holder.mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        //判断是否是选择模式
        if (mIsManagementMode) {
            holder.mCheckBox.setVisibility(View.VISIBLE);
            Expression currentExpression = mExpressionList.get(position);
            // Membership uses Expression.equals, so an item counts as selected when an equal
            // object is in the selected list.
            if (!mSelectedExpressions.contains(currentExpression)) {
                holder.mCheckBox.setImageResource(R.drawable.aliwx_common_checkbox_normal_20);
            } else {
                holder.mCheckBox.setImageResource(ExpressionPkgManager.getInstance().getExpressionPkgCustomizer().
                        getSelectedCheckboxResId());
            }
        } else {
            holder.mCheckBox.setVisibility(View.GONE);
        }
        // The click listeners read this tag to find the holder and its layout position.
        holder.itemView.setTag(holder);

    }

    @Override
    public int getItemViewType(int position) {
        if (TextUtils.isDigitsOnly(mExpressionList.get(position).getDynamicPath())) {
            return VIEW_TYPE_RES;
        } else {
            return VIEW_TYPE_URL;
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty and produces zero cells.
        return mExpressionList == null ? 0 : mExpressionList.size();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;

    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;

    }


    @Override
    public void onClick(View v) {
        // The position passed here is always -1, and receivers take the real position from the
        // holder in the view's tag.
        mOnItemClickListener.onItemClick(v, -1);
    }

    @Override
    public boolean onLongClick(View v) {

        mOnItemLongClickListener.onItemLongClick(v, -1);
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }

    @Override
    public void notifyDataSetChange() {
        notifyDataSetChanged();
    }

    @Override
    public void updateSelectedExpressions(List<Expression> selectedExpressions, int position) {
        // Keeps the list given by the presenter and redraws only the cell whose selection was
        // toggled.
        mSelectedExpressions = selectedExpressions;
        notifyItemChanged(position);
    }

}
