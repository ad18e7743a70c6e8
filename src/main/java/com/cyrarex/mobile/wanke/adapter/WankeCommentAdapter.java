/*
 * Adapts a comment list for display, treating the first hotSize entries as a leading hot block.
 * getView reuses rows through a ViewHolder kept in the row tag, lets wankeModel fill each row, and
 * shows a divider where a comment's hot flag differs from the one above. addNewComment2top puts a
 * new top-level comment just after the hot block, or adds a reply under the comment at a given
 * position, while addNewData appends more comments. Neither changes the list with a
 * notifyDataSetChanged call here.
 */
package com.cyrarex.mobile.wanke.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.uicomponent.IconFontTextView;
import com.cyrarex.mobile.wanke.data.WankeCommentDO;
import com.cyrarex.mobile.wanke.model.WankeModel;
import com.taobao.etao.R;

import in.srain.cube.image.CubeImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 皖客评论列表
 */
public class WankeCommentAdapter extends WankeCommentBaseAdapter {

    /**
     * Created by wankeModel.createCommentViewHolder and stored in the row's tag, so recycled rows
     * skip findViewById lookups.
     */
    public static class ViewHolder {
        public CubeImageView avatar;
        public LinearLayout commentImageContainer;
        public LinearLayout commentReplyContainer;
        public LinearLayout diggContainer;
        public TextView wankeCommentListHangView;
        public TextView nick;
        public IconFontTextView userRank;
        public TextView date;
        public IconFontTextView diggImage;
        public TextView diggView;
        public TextView content;
        public List<CubeImageView> nineImageViewList;
        public CubeImageView singleImageView;
    }
    
    /**
     * feedid
     */
    private String feedId;

    /**
     * 热评数量
     **/
    private int hotSize;

    /**
     * hotSize sets where addNewComment2top inserts new top-level comments.
     */
    public WankeCommentAdapter(Activity context, List<WankeCommentDO> commentList, String feedId, int hotSize) {
        super(context, commentList);
        this.feedId = feedId;
        this.hotSize = hotSize;
    }

    @Override
    public int getCount() {
        return commentList != null ? commentList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return commentList != null && i >= 0 && i < commentList.size() ? commentList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id; out-of-range positions or a null list give 0.
        return commentList != null && i >= 0 && i < commentList.size() ? i : 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.wanke_comment_adapter, null);
            holder = wankeModel.createCommentViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            // Recycled rows hide their image and reply containers before refilling. A newly
            // inflated row keeps the layout's defaults.
            holder.commentImageContainer.setVisibility(View.GONE);
            holder.commentReplyContainer.setVisibility(View.GONE);
        }

        if (i >= 0 && i < getCount()) {
            WankeCommentDO data = commentList.get(i);
            // 填充评论
            wankeModel.fillComment2View(holder, data, true, true, i, this, feedId);

            // 是否有间隔Item显示
            WankeCommentDO previousWankeCommentDO = (WankeCommentDO) getItem(i - 1);
            // getItem(i - 1) returns null for row 0, so the first row never shows the divider.
            // Example: hot flags true, true, false show the divider only on row 2.
            if (previousWankeCommentDO != null && data.hot != previousWankeCommentDO.hot) {
                holder.wankeCommentListHangView.setVisibility(View.VISIBLE);
            } else {
                holder.wankeCommentListHangView.setVisibility(View.GONE);
            }

        }
        return view;
    }

    /**
     * 顶部添加评论
     */
    public void addNewComment2top(long wankeId, Bundle bundleData) {
        WankeCommentDO newComment = WankeModel.newWankeComment(wankeId, bundleData);
        // pid 0 marks a top-level comment. Any other pid makes the new comment a reply.
        if (newComment.pid == 0) {
            List<WankeCommentDO> tmpList = new ArrayList<WankeCommentDO>();
            if (commentList != null) {
                if (hotSize > 0) {
                    // Example: with five comments and hotSize 2, the new comment lands at index 2
                    // and the three others follow it.
                    tmpList.addAll(commentList.subList(0, hotSize));
                    tmpList.add(newComment);
                    tmpList.addAll(commentList.subList(hotSize, commentList.size()));
                } else {
                    tmpList.add(newComment);
                    tmpList.addAll(commentList);
                }
            } else {
                tmpList.add(newComment);
            }
            // The list reference is replaced by the rebuilt copy, so the previous list object is
            // not modified.
            commentList = tmpList;
        } else {
            // Bundle.getInt returns 0 when the key is missing, so the reply then goes to the
            // comment at position 0.
            int commentPosition = bundleData.getInt("commentPosition");
            if (commentPosition >= 0) {
                WankeCommentDO wankeCommentDO = (WankeCommentDO) getItem(commentPosition);
                List<WankeCommentDO> replyList = wankeCommentDO.replyCommentList;
                if (replyList == null) {
                    replyList = new ArrayList<WankeCommentDO>();
                    wankeCommentDO.replyCommentList = replyList;
                }
                replyList.add(newComment);
                // The counter is raised together with the list so the shown total matches the
                // replies added locally.
                wankeCommentDO.replyTotal++;
            }
        }
    }


    /**
     * 添加数据
     *
     * @param data 晒图回复列表
     */
    public void addNewData(List<WankeCommentDO> data) {
        // Appends in place. Nothing is added when the adapter has no list yet.
        if (commentList != null) {
            commentList.addAll(data);
        }
    }

}
