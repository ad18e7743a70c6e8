/*
 * Shows one chat-input tool as a fixed-size icon: an image centered in a frame, with a small 11 dp
 * marker pinned to the top-right corner. The ChatInputItemVO held in tool decides what is drawn. A
 * selected tool shows its select icon. Otherwise the new-tip image is shown when showNewTipGif is
 * set, else the normal icon. The marker is visible only when showNewTip is set and showNewTipGif
 * is not. setSelect and refresh reapply these rules after the item's flags change, and
 * setChatInputItem only swaps the item, so refresh must follow it to redraw.
 */
package com.taobao.message.chat.component.chatinput.view.icon;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.etao.R;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class ToolImageView extends FrameLayout implements IToolView {
    private boolean selected;
    private TUrlImageView tUrlImageView;
    private ChatInputItemVO tool;
    private View redPoint;

    public ToolImageView(Context context, ChatInputItemVO tool) {
        super(context);
        this.tool = tool;
        tUrlImageView = new TUrlImageView(context);
        redPoint = new View(context);
        setContentDescription(tool.contentDescription);
        if(tool.iconURL.startsWith("res://")) {
            tUrlImageView.setImageResource(SchemeInfo.parse(tool.iconURL).resId);
        } else {
            tUrlImageView.setImageUrl(showGifTip() ? tool.newTipUrl : tool.iconURL);
        }
        tUrlImageView.setAdjustViewBounds(true);
        tUrlImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        int padding = DisplayUtil.dip2px(2f);
        tUrlImageView.setPadding(padding, padding, padding, padding);
        tUrlImageView.enableSizeInLayoutParams(true);
        // The image size comes from the item's width and height in dp, so each tool can declare
        // its own icon size inside the frame.
        LayoutParams params = new LayoutParams(DensityUtil.dip2px(context, tool.width), DensityUtil.dip2px(context,tool.height));
        params.topMargin = DensityUtil.dip2px(context, 1f);
        params.gravity = Gravity.CENTER;
        addView(tUrlImageView, params);

        redPoint.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.m_));
        LayoutParams redparams = new LayoutParams(DensityUtil.dip2px(context, 11f), DensityUtil.dip2px(context, 11f));
        redparams.gravity = Gravity.RIGHT | Gravity.TOP;
        addView(redPoint, redparams);
        redPoint.setVisibility(showRedPoint() ? View.VISIBLE : View.GONE);
    }

    public String getActionName() {
        return tool.actionName;
    }

    @Override
    public void setSelect(boolean selected) {
        this.selected = selected;
        if(selected) {
            setContentDescription(tool.selectContentDescription);
            tUrlImageView.setImageUrl(tool.selectIconURL);
        } else {
            setContentDescription(tool.contentDescription);
            tUrlImageView.setImageUrl(showGifTip() ? tool.newTipUrl : tool.iconURL);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // After super measures the children, the frame's own size is forced to 30 x 31 dp,
        // whatever the parent offers.
        setMeasuredDimension(DensityUtil.dip2px(getContext(), 30f), DensityUtil.dip2px(getContext(), 31f));
    }

    public boolean getSelect() {
        return selected;
    }

    public ChatInputItemVO getChatInputItem() {
        return tool;
    }

    public void setChatInputItem(ChatInputItemVO item) {
        this.tool = item;
    }


    @Override
    public void refresh() {
        if(redPoint != null) {
            redPoint.setVisibility(showRedPoint() ? View.VISIBLE : View.GONE);
        }
        // A selected tool keeps its select icon; only an unselected one falls back to the tip or
        // normal image.
        if(!selected) {
            tUrlImageView.setImageUrl(showGifTip() ? tool.newTipUrl : tool.iconURL);
        }
    }

    private boolean showGifTip() {
        return tool.showNewTipGif;
    }

    private boolean showRedPoint() {
        // The gif tip wins over the marker: with showNewTipGif true the marker stays hidden even
        // if showNewTip is set.
        return !tool.showNewTipGif&&tool.showNewTip;
    }
}
