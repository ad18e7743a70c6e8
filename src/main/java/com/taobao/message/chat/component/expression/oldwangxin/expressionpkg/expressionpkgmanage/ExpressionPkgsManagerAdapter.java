/*
 * Binds a list of ExpressionPkg entries to rows on the management screen and lets
 * ExpressionPkgsManagerPresenter drive how each row looks. The adapter implements the presenter's
 * AdapterView. The presenter calls back into it to show or hide the delete button, the slide
 * button and the long bottom line, and to request a list refresh. Each bind fills in the name and
 * logo, hands the holder to the presenter for its state, sets the bottom line, then routes delete
 * clicks and long presses on the content to the presenter. The slide button moves in and out by
 * changing its right margin between two dp-based values.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgmanage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;

/**表情管理Adapter
 *
 */

public class ExpressionPkgsManagerAdapter extends RecyclerView.Adapter<ExpressionPkgsManagerAdapter.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener,ExpressionPkgsManagerPresenter.AdapterView {
    /**
     * The list is held by reference, not copied, so changes made elsewhere show up only after
     * notifyDatasetChange.
     */
    private ArrayList<ExpressionPkg> mExpressionPkgs;
	public ExpressionPkgsManagerPresenter mExpressionPkgsManagerPresenter;
    private Context mContext;

    /**
     * A negative right margin pushes the slide button partly past the row's right edge; this is
     * its hidden position.
     */
    private int slideBtnStartMarginRight;
    private int slideBtnEndMarginRight;
    /**
     * Length in milliseconds of both slide animations.
     */
    private int slideDuration = 200;

    public ExpressionPkgsManagerAdapter(ArrayList<ExpressionPkg> pkgs, Context mContext, ExpressionPkgsManagerPresenter expressionPkgsManagerPresenter) {
        this.mExpressionPkgs = pkgs;
        this.mContext = mContext;
        this.mExpressionPkgsManagerPresenter = expressionPkgsManagerPresenter;
        // If dip2px gave -28 and 32 px, the show animation would cover 60 px in 200 ms.
        slideBtnStartMarginRight = DisplayUtil.dip2px(mContext, -14.0F);
        slideBtnEndMarginRight = DisplayUtil.dip2px(mContext, 16.0F);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the root's layout_* attributes in the item XML are ignored, so the
        // row gets the RecyclerView's default layout params.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.alimp_expression_manager_item, null);
        return new ViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ExpressionPkg pkg = mExpressionPkgs.get(position);
        holder.expressionPkgName.setText(pkg.getName());
        // A logo that is not an http(s) URL is read as a drawable resource id in decimal text.
        if (URLUtil.isNetworkUrl(pkg.getLogoUrl())) {
            holder.expressionPkgLogo.setImageUrl(pkg.getLogoUrl());
        } else {
            // non-URL logos are stored as resource ids
            try {
                // A logo that does not parse, null included, throws here and is caught, so the
                // logo is left unchanged and no new image is set.
                holder.expressionPkgLogo.setImageResource(Integer.valueOf(pkg.getLogoUrl()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Called after the name and logo are set, so the presenter can apply its mode-specific
        // state, such as which buttons show, on top of the fresh content.
        mExpressionPkgsManagerPresenter.onBindViewHolder(holder);
        // Only the last row shows the second bottom line and hides the first; every other row does
        // the reverse. showLongLine and hideLongLine flip the same pair.
        if (position == mExpressionPkgs.size() - 1) {
            holder.dragableContentBottomLine2.setVisibility(View.VISIBLE);
            holder.dragableContentBottomLine.setVisibility(View.GONE);
        } else {
            holder.dragableContentBottomLine2.setVisibility(View.GONE);
            holder.dragableContentBottomLine.setVisibility(View.VISIBLE);
        }
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExpressionPkgsManagerPresenter.handleDeleteClick(position);
            }
        });
        holder.dragableContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The presenter's return value decides whether the long press is consumed.
                return mExpressionPkgsManagerPresenter.handleDragableContentLongClick(holder);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return mExpressionPkgs != null ? mExpressionPkgs.size() : 0;
    }

    @Override
    public void showDeleteBtn(ViewHolder holder) {
        holder.deleteBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDeleteBtn(ViewHolder holder) {
        holder.deleteBtn.setVisibility(View.GONE);
    }

    @Override
    public void notifyDatasetChange() {
        // The refresh is posted through UIHandler and runs later, not inline, so it happens after
        // the caller returns.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void animateHideSlideBtn(final ViewHolder holder) {
        // The button is made visible even when hiding, because "hidden" here means slid out to the
        // negative margin, not set GONE.
        holder.slideBtn.clearAnimation();
        holder.slideBtn.setVisibility(View.VISIBLE);
        // Goes from the shown margin down to the hidden one, so this runs opposite to
        // animateShowSlideBtn.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(slideBtnEndMarginRight, slideBtnStartMarginRight);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(slideDuration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated margin back through setLayoutParams, which
                // triggers a new layout; changing the field alone would not move the button.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.slideBtn.getLayoutParams();
                marginLayoutParams.rightMargin = (Integer) animation.getAnimatedValue();
                holder.slideBtn.setLayoutParams(marginLayoutParams);
            }
        });
        valueAnimator.start();
    }

    @Override
    public void animateShowSlideBtn(final ViewHolder holder) {
        holder.slideBtn.clearAnimation();
        holder.slideBtn.setVisibility(View.VISIBLE);
        // With the linear interpolator the margin changes at a steady rate: using -28 and 32 px,
        // at 100 ms the right margin is 2 px.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(slideBtnStartMarginRight, slideBtnEndMarginRight);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(slideDuration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.slideBtn.getLayoutParams();
                marginLayoutParams.rightMargin = (Integer) animation.getAnimatedValue();
                holder.slideBtn.setLayoutParams(marginLayoutParams);
            }
        });
        valueAnimator.start();
    }

    @Override
    public void showSlideBtn(ViewHolder holder) {
        // Puts the button straight at its shown position with no animation, for use where
        // animating is not needed.
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) holder.slideBtn.getLayoutParams();
        marginLayoutParams.rightMargin = slideBtnEndMarginRight;
        holder.slideBtn.setLayoutParams(marginLayoutParams);
    }

    @Override
    public void hideSlideBtn(ViewHolder holder) {
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) holder.slideBtn.getLayoutParams();
        // The instant version of animateHideSlideBtn: the margin is set to the negative start
        // value at once.
        marginLayoutParams.rightMargin = slideBtnStartMarginRight;
        holder.slideBtn.setLayoutParams(marginLayoutParams);
    }

    /**
     * Caches the row's child views once, so binding does not look them up again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TUrlImageView expressionPkgLogo;
        public TextView expressionPkgName;
        public TextView deleteBtn;
        public ImageView slideBtn;
        public RelativeLayout dragableContent;
        public LinearLayout dragableContentBottomLine;
        public LinearLayout dragableContentBottomLine2;

        public ViewHolder(View itemView) {
            super(itemView);
            // Each lookup is cast to a fixed view type, so the item layout must hold these ids
            // with these types or the construction fails.
            dragableContent = (RelativeLayout) itemView.findViewById(R.id.a1i);
            expressionPkgLogo = (TUrlImageView) itemView.findViewById(R.id.a5w);
            expressionPkgName = (TextView) itemView.findViewById(R.id.a5x);
            deleteBtn = (TextView) itemView.findViewById(R.id.y1);
            slideBtn = (ImageView) itemView.findViewById(R.id.bd3);
            dragableContentBottomLine = (LinearLayout) itemView.findViewById(R.id.a1j);
            dragableContentBottomLine2 = (LinearLayout) itemView.findViewById(R.id.a1k);
        }

    }

    @Override
    public void showLongLine(RecyclerView.ViewHolder holder) {
        // The instanceof check also rejects null, so any holder not created by this adapter is
        // ignored.
        if (holder != null && holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.dragableContentBottomLine.setVisibility(View.GONE);
            viewHolder.dragableContentBottomLine2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLongLine(RecyclerView.ViewHolder holder) {
        // Restores the default line pair used by rows that are not last.
        if (holder != null && holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.dragableContentBottomLine.setVisibility(View.VISIBLE);
            viewHolder.dragableContentBottomLine2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {

        }
        return false;
    }
}
